package res;

/**
 * Configuration flag ids (string resources holding true or false).
 */
public abstract class BoolRes {
    public static int DzPrinter_support_credit_flow_control = 2131755466;
}
