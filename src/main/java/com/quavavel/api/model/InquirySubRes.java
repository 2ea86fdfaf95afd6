/*
 * Reply listing subjects, one InquirySubject per data entry.
 */
package com.quavavel.api.model;

public class InquirySubRes extends DataResponse<InquirySubject> {
}
