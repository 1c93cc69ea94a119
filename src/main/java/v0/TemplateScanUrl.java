package v0;

/**
 * A template code: slId is the globalID of the template group.
 */
public class TemplateScanUrl extends ScanUrl {
}
