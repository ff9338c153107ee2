package com.zenbefen.android.factory.constants;

/**
 * Keys of the contribute modules' settings in module_data.
 */
public class ContributeModuleData {
    /** Text colour of names, titles and text in the lists and the detail. */
    public static final String myListGeneralColor = "attrs/myListGeneralColor";
    /** The fewest characters the text of a picture post must have. */
    public static final String postContentTextMinLength = "attrs/postContentTextMinLength";
}
