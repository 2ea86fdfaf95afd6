/*
 * One inquiry: its id, subject name, date text, reply and a status flag, all read-only. Being
 * Serializable, it travels in the "inquiry" Intent extra that InquiryDetailActivity reads.
 */
package com.quavavel.api.model;

import java.io.Serializable;

public class Inquiry implements Serializable {
    private long consumerInquiryId;
    private String subjectName;
    private String dateGenerated;
    private String reply;
    private boolean inquiryStatus;

    public long getConsumerInquiryId() {
        return consumerInquiryId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getDateGenerated() {
        return dateGenerated;
    }

    public String getReply() {
        return reply;
    }

    public boolean getInquiryStatus() {
        return inquiryStatus;
    }
}
