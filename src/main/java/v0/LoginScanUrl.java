package v0;

/**
 * A scan-login code: slId is the session another client waits on.
 */
public class LoginScanUrl extends ScanUrl {
}
