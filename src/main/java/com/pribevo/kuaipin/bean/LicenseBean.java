/*
 * Holds one enterprise's registration record as a flat set of text fields, one private field per
 * item with a matching getter and setter pair and no other logic. Every field is a String,
 * including amounts, dates, GPS text and identifiers, so values pass through exactly as given with
 * no parsing, trimming or validation, and each reads null until its setter is called. Because each
 * accessor suffix repeats its uppercase field name, standard JavaBeans introspection keeps
 * property names such as ENTERPRISE_ID unchanged rather than lowercasing their first letter.
 */
package com.pribevo.kuaipin.bean;

public class LicenseBean {

    /**
     * ENTERPRISE_NAME_CH, ENTERPRISE_NAME_EN and ENTERPRISE_USED_NAME are three independent
     * fields; setting one never fills in or clears another.
     */
    private String ENTERPRISE_NAME_CH;
    /**
     * Identifiers are strings, so leading zeros and letters survive that a numeric type would
     * drop; for example "0012" reads back as "0012", not 12.
     */
    private String ENTERPRISE_ID;
    /**
     * The whole register address lives here, while its province, city, district, formatted form
     * and GPS parts sit in separate fields below; nothing keeps the whole and the parts in step.
     */
    private String ENTERPRISE_REGISTER_ADDRESS;
    private String ENTERPRISE_COUNTRY_ID;
    /**
     * This province, city and district trio is separate from the register-address trio further
     * down, so the two can hold different values.
     */
    private String ENTERPRISE_PROVINCE;
    private String ENTERPRISE_CITY;
    private String ENTERPRISE_DISTRICT;
    /**
     * Bank fields mirror the location layout of the enterprise fields (country id, province, city,
     * district) but are set and read independently.
     */
    private String ENTERPRISE_BANK_ADDRESS;
    /**
     * Held as text, so separators, plus signs and leading zeros in a phone value are kept.
     */
    private String ENTERPRISE_TEL;
    private String ENTERPRISE_BANK_NAME;
    private String ENTERPRISE_BANK_COUNTRY_ID;
    private String ENTERPRISE_BANK_PROVINCE;
    private String ENTERPRISE_BANK_CITY;
    private String ENTERPRISE_BANK_DISTRICT;
    private String ENTERPRISE_BANK_ID;
    private String ENTERPRISE_OWNER;
    /**
     * Kept as text rather than a number, so any unit or formatting in the value is returned
     * unchanged and never summed or compared here.
     */
    private String ENTERPRISE_CAPITAL;
    private String ENTERPRISE_TIME;
    private String ENTERPRISE_TYPE;
    private String ENTERPRISE_INDUSTRY;
    private String ENTERPRISE_ORGANIZATION;
    private String ENTERPRISE_USED_NAME;
    private String ENTERPRISE_NAME_EN;
    /**
     * Both of these are held as text; a value such as "15" stays the string "15" and no arithmetic
     * is done on it.
     */
    private String ENTERPRISE_INSURED;
    private String ENTERPRISE_PEOPLE;
    private String ENTERPRISE_SCOPE;
    /**
     * The validity period is two strings with no date parsing and no check that start comes before
     * end.
     */
    private String ENTERPRISE_VALID_DATE_START;
    private String ENTERPRISE_VALID_DATE_END;
    private String ENTERPRISE_REGISTER_ADDRESS_CITY;
    private String ENTERPRISE_REGISTER_ADDRESS_DISTRICT;
    private String ENTERPRISE_REGISTER_ADDRESS_FORMAT_ADDRESS;
    /**
     * GPS is one string, not split into separate numbers, so reading its parts apart means
     * splitting the text.
     */
    private String ENTERPRISE_REGISTER_ADDRESS_GPS;
    private String ENTERPRISE_REGISTER_ADDRESS_PROVINCE;
    /**
     * Three separate registration identifiers; none is derived from or checked against another.
     */
    private String ENTERPRISE_TAXPAYER_REGISTER_ID;
    private String ENTERPRISE_REGISTER_ID;
    private String ENTERPRISE_UNIVERSAL_CREDIT_ID_AGENCY_CODE;

    public String getENTERPRISE_NAME_CH() {
        return ENTERPRISE_NAME_CH;
    }

    /**
     * Stores the reference as passed, null included; a later call simply replaces it.
     */
    public void setENTERPRISE_NAME_CH(String ENTERPRISE_NAME_CH) {
        this.ENTERPRISE_NAME_CH = ENTERPRISE_NAME_CH;
    }

    /**
     * Returns the stored string itself, or null if the setter was never called.
     */
    public String getENTERPRISE_ID() {
        return ENTERPRISE_ID;
    }

    public void setENTERPRISE_ID(String ENTERPRISE_ID) {
        this.ENTERPRISE_ID = ENTERPRISE_ID;
    }

    public String getENTERPRISE_REGISTER_ADDRESS() {
        return ENTERPRISE_REGISTER_ADDRESS;
    }

    public void setENTERPRISE_REGISTER_ADDRESS(String ENTERPRISE_REGISTER_ADDRESS) {
        this.ENTERPRISE_REGISTER_ADDRESS = ENTERPRISE_REGISTER_ADDRESS;
    }

    public String getENTERPRISE_COUNTRY_ID() {
        return ENTERPRISE_COUNTRY_ID;
    }

    public void setENTERPRISE_COUNTRY_ID(String ENTERPRISE_COUNTRY_ID) {
        this.ENTERPRISE_COUNTRY_ID = ENTERPRISE_COUNTRY_ID;
    }

    public String getENTERPRISE_PROVINCE() {
        return ENTERPRISE_PROVINCE;
    }

    public void setENTERPRISE_PROVINCE(String ENTERPRISE_PROVINCE) {
        this.ENTERPRISE_PROVINCE = ENTERPRISE_PROVINCE;
    }

    public String getENTERPRISE_CITY() {
        return ENTERPRISE_CITY;
    }

    public void setENTERPRISE_CITY(String ENTERPRISE_CITY) {
        this.ENTERPRISE_CITY = ENTERPRISE_CITY;
    }

    public String getENTERPRISE_DISTRICT() {
        return ENTERPRISE_DISTRICT;
    }

    public void setENTERPRISE_DISTRICT(String ENTERPRISE_DISTRICT) {
        this.ENTERPRISE_DISTRICT = ENTERPRISE_DISTRICT;
    }

    public String getENTERPRISE_BANK_ADDRESS() {
        return ENTERPRISE_BANK_ADDRESS;
    }

    public void setENTERPRISE_BANK_ADDRESS(String ENTERPRISE_BANK_ADDRESS) {
        this.ENTERPRISE_BANK_ADDRESS = ENTERPRISE_BANK_ADDRESS;
    }

    public String getENTERPRISE_TEL() {
        return ENTERPRISE_TEL;
    }

    public void setENTERPRISE_TEL(String ENTERPRISE_TEL) {
        this.ENTERPRISE_TEL = ENTERPRISE_TEL;
    }

    public String getENTERPRISE_BANK_NAME() {
        return ENTERPRISE_BANK_NAME;
    }

    /**
     * The bank name is independent of ENTERPRISE_BANK_ID; changing one leaves the other as it was.
     */
    public void setENTERPRISE_BANK_NAME(String ENTERPRISE_BANK_NAME) {
        this.ENTERPRISE_BANK_NAME = ENTERPRISE_BANK_NAME;
    }

    public String getENTERPRISE_BANK_COUNTRY_ID() {
        return ENTERPRISE_BANK_COUNTRY_ID;
    }

    public void setENTERPRISE_BANK_COUNTRY_ID(String ENTERPRISE_BANK_COUNTRY_ID) {
        this.ENTERPRISE_BANK_COUNTRY_ID = ENTERPRISE_BANK_COUNTRY_ID;
    }

    public String getENTERPRISE_BANK_PROVINCE() {
        return ENTERPRISE_BANK_PROVINCE;
    }

    public void setENTERPRISE_BANK_PROVINCE(String ENTERPRISE_BANK_PROVINCE) {
        this.ENTERPRISE_BANK_PROVINCE = ENTERPRISE_BANK_PROVINCE;
    }

    public String getENTERPRISE_BANK_CITY() {
        return ENTERPRISE_BANK_CITY;
    }

    public void setENTERPRISE_BANK_CITY(String ENTERPRISE_BANK_CITY) {
        this.ENTERPRISE_BANK_CITY = ENTERPRISE_BANK_CITY;
    }

    public String getENTERPRISE_BANK_DISTRICT() {
        return ENTERPRISE_BANK_DISTRICT;
    }

    public void setENTERPRISE_BANK_DISTRICT(String ENTERPRISE_BANK_DISTRICT) {
        this.ENTERPRISE_BANK_DISTRICT = ENTERPRISE_BANK_DISTRICT;
    }

    public String getENTERPRISE_BANK_ID() {
        return ENTERPRISE_BANK_ID;
    }

    public void setENTERPRISE_BANK_ID(String ENTERPRISE_BANK_ID) {
        this.ENTERPRISE_BANK_ID = ENTERPRISE_BANK_ID;
    }

    public String getENTERPRISE_OWNER() {
        return ENTERPRISE_OWNER;
    }

    public void setENTERPRISE_OWNER(String ENTERPRISE_OWNER) {
        this.ENTERPRISE_OWNER = ENTERPRISE_OWNER;
    }

    public String getENTERPRISE_CAPITAL() {
        return ENTERPRISE_CAPITAL;
    }

    /**
     * Accepts any text, so an empty string and null stay distinct states that a reader must both
     * handle.
     */
    public void setENTERPRISE_CAPITAL(String ENTERPRISE_CAPITAL) {
        this.ENTERPRISE_CAPITAL = ENTERPRISE_CAPITAL;
    }

    public String getENTERPRISE_TIME() {
        return ENTERPRISE_TIME;
    }

    public void setENTERPRISE_TIME(String ENTERPRISE_TIME) {
        this.ENTERPRISE_TIME = ENTERPRISE_TIME;
    }

    public String getENTERPRISE_TYPE() {
        return ENTERPRISE_TYPE;
    }

    public void setENTERPRISE_TYPE(String ENTERPRISE_TYPE) {
        this.ENTERPRISE_TYPE = ENTERPRISE_TYPE;
    }

    public String getENTERPRISE_INDUSTRY() {
        return ENTERPRISE_INDUSTRY;
    }

    public void setENTERPRISE_INDUSTRY(String ENTERPRISE_INDUSTRY) {
        this.ENTERPRISE_INDUSTRY = ENTERPRISE_INDUSTRY;
    }

    public String getENTERPRISE_ORGANIZATION() {
        return ENTERPRISE_ORGANIZATION;
    }

    public void setENTERPRISE_ORGANIZATION(String ENTERPRISE_ORGANIZATION) {
        this.ENTERPRISE_ORGANIZATION = ENTERPRISE_ORGANIZATION;
    }

    public String getENTERPRISE_USED_NAME() {
        return ENTERPRISE_USED_NAME;
    }

    public void setENTERPRISE_USED_NAME(String ENTERPRISE_USED_NAME) {
        this.ENTERPRISE_USED_NAME = ENTERPRISE_USED_NAME;
    }

    public String getENTERPRISE_NAME_EN() {
        return ENTERPRISE_NAME_EN;
    }

    public void setENTERPRISE_NAME_EN(String ENTERPRISE_NAME_EN) {
        this.ENTERPRISE_NAME_EN = ENTERPRISE_NAME_EN;
    }

    public String getENTERPRISE_INSURED() {
        return ENTERPRISE_INSURED;
    }

    public void setENTERPRISE_INSURED(String ENTERPRISE_INSURED) {
        this.ENTERPRISE_INSURED = ENTERPRISE_INSURED;
    }

    public String getENTERPRISE_PEOPLE() {
        return ENTERPRISE_PEOPLE;
    }

    public void setENTERPRISE_PEOPLE(String ENTERPRISE_PEOPLE) {
        this.ENTERPRISE_PEOPLE = ENTERPRISE_PEOPLE;
    }

    public String getENTERPRISE_SCOPE() {
        return ENTERPRISE_SCOPE;
    }

    public void setENTERPRISE_SCOPE(String ENTERPRISE_SCOPE) {
        this.ENTERPRISE_SCOPE = ENTERPRISE_SCOPE;
    }

    public String getENTERPRISE_VALID_DATE_START() {
        return ENTERPRISE_VALID_DATE_START;
    }

    /**
     * Setting the start alone leaves the end null, so readers may see a half-filled period.
     */
    public void setENTERPRISE_VALID_DATE_START(String ENTERPRISE_VALID_DATE_START) {
        this.ENTERPRISE_VALID_DATE_START = ENTERPRISE_VALID_DATE_START;
    }

    public String getENTERPRISE_VALID_DATE_END() {
        return ENTERPRISE_VALID_DATE_END;
    }

    /**
     * Can be set earlier than the start without complaint, since the two setters do not see each
     * other.
     */
    public void setENTERPRISE_VALID_DATE_END(String ENTERPRISE_VALID_DATE_END) {
        this.ENTERPRISE_VALID_DATE_END = ENTERPRISE_VALID_DATE_END;
    }

    public String getENTERPRISE_REGISTER_ADDRESS_CITY() {
        return ENTERPRISE_REGISTER_ADDRESS_CITY;
    }

    public void setENTERPRISE_REGISTER_ADDRESS_CITY(String ENTERPRISE_REGISTER_ADDRESS_CITY) {
        this.ENTERPRISE_REGISTER_ADDRESS_CITY = ENTERPRISE_REGISTER_ADDRESS_CITY;
    }

    public String getENTERPRISE_REGISTER_ADDRESS_DISTRICT() {
        return ENTERPRISE_REGISTER_ADDRESS_DISTRICT;
    }

    public void setENTERPRISE_REGISTER_ADDRESS_DISTRICT(String ENTERPRISE_REGISTER_ADDRESS_DISTRICT) {
        this.ENTERPRISE_REGISTER_ADDRESS_DISTRICT = ENTERPRISE_REGISTER_ADDRESS_DISTRICT;
    }

    public String getENTERPRISE_REGISTER_ADDRESS_FORMAT_ADDRESS() {
        return ENTERPRISE_REGISTER_ADDRESS_FORMAT_ADDRESS;
    }

    /**
     * Writing this formatted form does not update ENTERPRISE_REGISTER_ADDRESS or its province,
     * city or district parts.
     */
    public void setENTERPRISE_REGISTER_ADDRESS_FORMAT_ADDRESS(String ENTERPRISE_REGISTER_ADDRESS_FORMAT_ADDRESS) {
        this.ENTERPRISE_REGISTER_ADDRESS_FORMAT_ADDRESS = ENTERPRISE_REGISTER_ADDRESS_FORMAT_ADDRESS;
    }

    public String getENTERPRISE_REGISTER_ADDRESS_GPS() {
        return ENTERPRISE_REGISTER_ADDRESS_GPS;
    }

    /**
     * The string is stored unchecked, so malformed GPS text is only discovered when something
     * parses it.
     */
    public void setENTERPRISE_REGISTER_ADDRESS_GPS(String ENTERPRISE_REGISTER_ADDRESS_GPS) {
        this.ENTERPRISE_REGISTER_ADDRESS_GPS = ENTERPRISE_REGISTER_ADDRESS_GPS;
    }

    public String getENTERPRISE_REGISTER_ADDRESS_PROVINCE() {
        return ENTERPRISE_REGISTER_ADDRESS_PROVINCE;
    }

    public void setENTERPRISE_REGISTER_ADDRESS_PROVINCE(String ENTERPRISE_REGISTER_ADDRESS_PROVINCE) {
        this.ENTERPRISE_REGISTER_ADDRESS_PROVINCE = ENTERPRISE_REGISTER_ADDRESS_PROVINCE;
    }

    public String getENTERPRISE_TAXPAYER_REGISTER_ID() {
        return ENTERPRISE_TAXPAYER_REGISTER_ID;
    }

    public void setENTERPRISE_TAXPAYER_REGISTER_ID(String ENTERPRISE_TAXPAYER_REGISTER_ID) {
        this.ENTERPRISE_TAXPAYER_REGISTER_ID = ENTERPRISE_TAXPAYER_REGISTER_ID;
    }

    public String getENTERPRISE_REGISTER_ID() {
        return ENTERPRISE_REGISTER_ID;
    }

    public void setENTERPRISE_REGISTER_ID(String ENTERPRISE_REGISTER_ID) {
        this.ENTERPRISE_REGISTER_ID = ENTERPRISE_REGISTER_ID;
    }

    /**
     * Last accessor pair; like every other one here it has no side effects beyond its own field.
     */
    public String getENTERPRISE_UNIVERSAL_CREDIT_ID_AGENCY_CODE() {
        return ENTERPRISE_UNIVERSAL_CREDIT_ID_AGENCY_CODE;
    }

    public void setENTERPRISE_UNIVERSAL_CREDIT_ID_AGENCY_CODE(String ENTERPRISE_UNIVERSAL_CREDIT_ID_AGENCY_CODE) {
        this.ENTERPRISE_UNIVERSAL_CREDIT_ID_AGENCY_CODE = ENTERPRISE_UNIVERSAL_CREDIT_ID_AGENCY_CODE;
    }
}
