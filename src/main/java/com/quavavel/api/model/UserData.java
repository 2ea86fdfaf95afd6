/*
 * A consumer's profile as the service sends it: consumer number, name parts, ward, organization,
 * pin code, city, address, phone and mobile numbers, email, meter number and account type. It has
 * getters only, and MainActivity stores the one from sign-in in PrefUtils.
 */
package com.quavavel.api.model;

public class UserData {
    private long consumerNumber;
    /**
     * A key missing from the JSON leaves its field null; Functions.getCheckText shows null or
     * blank text as "-".
     */
    private String firstName;
    private String middleName;
    private String surname;
    private String wardName;
    private String organizationName;
    /**
     * Pin code, phone numbers and meter number are text, so leading zeros and letters survive.
     */
    private String pinCode;
    private String city;
    private String address;
    private String phoneNumber;
    private String mobileNumber;
    private String emailId;
    private String meterNumber;
    private String accountTypeName;

    public long getConsumerNumber() {
        return consumerNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getSurname() {
        return surname;
    }

    public String getWardName() {
        return wardName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }
}
