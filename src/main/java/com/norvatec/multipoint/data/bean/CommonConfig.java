/*
 * Holds a single string setting, feedbackWxAccount, with a plain getter and setter.
 */
package com.norvatec.multipoint.data.bean;

public class CommonConfig {

    private String feedbackWxAccount;

    public String getFeedbackWxAccount() {
        return feedbackWxAccount;
    }

    public void setFeedbackWxAccount(String feedbackWxAccount) {
        this.feedbackWxAccount = feedbackWxAccount;
    }
}
