/*
 * Request for a new inquiry. On top of ConsumerReq's consumer number and device details, it
 * carries the typed text, the chosen subject's id and the names of the attached images.
 */
package com.quavavel.api.model;

import java.util.List;

public class AddInquiryReq extends ConsumerReq {
    private String inquiryText;
    private int subjectId;
    private List<String> imageNames;

    public String getInquiryText() {
        return inquiryText;
    }

    public void setInquiryText(String inquiryText) {
        this.inquiryText = inquiryText;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public List<String> getImageNames() {
        return imageNames;
    }

    public void setImageNames(List<String> imageNames) {
        this.imageNames = imageNames;
    }
}
