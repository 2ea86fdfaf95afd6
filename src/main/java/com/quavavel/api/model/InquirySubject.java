/*
 * One inquiry subject, a numeric id paired with its name; unlike most reply models here, it also
 * has setters.
 */
package com.quavavel.api.model;

public class InquirySubject {
    private int subjectId;
    private String subjectName;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
