/*
 * Holds one contact with a string id and one value per field: a single mobile, home and work
 * number, one email, one address, and a company with job title. AddressBook5_ fills it on reads,
 * leaving null any field the contact lacks. It also reads it on writes, where an empty value is
 * skipped on insert and deletes that row on update.
 */
package com.talridex.phone;

/**
 * 一条通讯录记录, 由引擎创建或读取.
 */
public class ContactItem {
    /** 记录的数据库ID */
    private String id;
    private String name;
    private String mobilePhone;
    private String homePhone;
    private String workPhone;
    private String email;
    private String address;
    private String company;
    private String title;

    /**
     * AddressBook5_ passes it as a query argument and parses it as a long when writing data rows,
     * so it must hold the numeric raw contact ID.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
