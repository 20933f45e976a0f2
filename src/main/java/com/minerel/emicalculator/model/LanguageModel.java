/*
 * Holds one selectable language as four values: an int flag, two display names and a code, each
 * with a getter and setter. @Keep stops code shrinking from removing or renaming the class and its
 * members.
 */
package com.minerel.emicalculator.model;

import androidx.annotation.Keep;

@Keep
public class LanguageModel {
    private int mLanguageFlag;
    private String mLanguageName;
    private String mLanguageNameInText;
    private String mLanguageCode;

    /**
     * The arguments are stored in the order given with no checks, so null names or codes are kept
     * as passed.
     */
    public LanguageModel(int mLanguageFlag, String mLanguageName, String mLanguageNameInText, String mLanguageCode) {
        this.mLanguageFlag = mLanguageFlag;
        this.mLanguageName = mLanguageName;
        this.mLanguageNameInText = mLanguageNameInText;
        this.mLanguageCode = mLanguageCode;
    }

    /**
     * The getters and setters use the m-prefixed names as they stand, and each reads or writes
     * exactly one field.
     */
    public String getmLanguageCode() {
        return mLanguageCode;
    }

    public int getmLanguageFlag() {
        return mLanguageFlag;
    }

    public String getmLanguageName() {
        return mLanguageName;
    }

    public String getmLanguageNameInText() {
        return mLanguageNameInText;
    }

    public void setmLanguageCode(String mLanguageCode) {
        this.mLanguageCode = mLanguageCode;
    }

    public void setmLanguageFlag(int mLanguageFlag) {
        this.mLanguageFlag = mLanguageFlag;
    }

    public void setmLanguageName(String mLanguageName) {
        this.mLanguageName = mLanguageName;
    }

    public void setmLanguageNameInText(String mLanguageNameInText) {
        this.mLanguageNameInText = mLanguageNameInText;
    }
}
