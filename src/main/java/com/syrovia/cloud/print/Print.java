package com.syrovia.cloud.print;

/**
 * Print records for the cloud.
 */
public interface Print {
    /** Whose cloud template is printed. */
    class TemplateInfo {
        public String factoryID;
        public String userID;
    }
}
