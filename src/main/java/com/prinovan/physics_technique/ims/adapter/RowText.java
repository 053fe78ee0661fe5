package com.prinovan.physics_technique.ims.adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers shared by the list adapters of this package. Every one of them turns a missing
 * value into "NA" instead of throwing, so a row with gaps still binds.
 */
final class RowText {

    private RowText() {
    }

    /**
     * The value itself, or "NA" when it is null, empty or the literal text "null".
     */
    static String orNA(Object value) {
        if (value == null) {
            return "NA";
        }
        String text = value.toString().trim();
        if (text.isEmpty() || text.equalsIgnoreCase("null")) {
            return "NA";
        }
        return text;
    }

    /**
     * Reads the leading "yyyy-MM-dd" of a date or timestamp ("2019-05-01 10:30:00" works too) and
     * writes "dd-MMM-yyyy" in the default locale. A missing date gives "NA"; one in another shape
     * is shown as it came.
     */
    static String date(String raw) {
        if (orNA(raw).equals("NA")) {
            return "NA";
        }
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        try {
            Date date = input.parse(raw);
            return output.format(date);
        } catch (ParseException e) {
            return raw;
        }
    }

    /**
     * "Rs. 500" for an amount, "NA" when it is missing.
     */
    static String rupees(Object amount) {
        // Gson reads a number into an Object field as a Double; a whole one is shown without ".0".
        if (amount instanceof Double && (Double) amount == Math.rint((Double) amount)) {
            amount = ((Double) amount).longValue();
        }
        String text = orNA(amount);
        return text.equals("NA") ? text : "Rs. " + text;
    }

    /**
     * The full URL of an uploaded file: folder + name. A name that already is a URL is kept as it
     * is, and a missing name gives null (so Glide shows its fallback image).
     */
    static String url(String folder, String name) {
        if (orNA(name).equals("NA")) {
            return null;
        }
        if (name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return folder + name;
    }
}
