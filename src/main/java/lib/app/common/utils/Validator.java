/*
 * Static checks for form input; each one returns false for null.
 */
package lib.app.common.utils;

/**
 * Plain input rules for the forms.
 */
public class Validator {

    /** An optional "+" and 7 to 15 digits. */
    public static boolean isValidPhone(String phone) {
        // The whole string must match: "+15551234567" passes, while "555-1234" fails on the
        // hyphen.
        return phone != null && phone.matches("\\+?\\d{7,15}");
    }

    /** Anything but blank. */
    public static boolean isValidText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** Letters, with spaces, dots, hyphens and apostrophes between them. */
    public static boolean isValidName(String name) {
        // The first character must be a letter, so " Ann" and "-Ann" fail.
        return name != null && name.matches("\\p{L}[\\p{L} .'-]*");
    }
}
