/*
 * Holds one contact's name, ids, numbers, emails, photo bytes and flags. Numbers and emails live
 * in two lists; addNumber and addEmail re-serialize the whole list to JSON with Gson after each
 * add and write it into contactNumber or contactEmailId. Only the two-argument constructor creates
 * those lists, while the longer constructors set the plain string fields directly. The FIELD_
 * constants spell out the matching field names as strings.
 */
package com.data.sharing.copymydata.ui.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class Contacts {
    private String contactId;
    private String lookupKey;
    private String contactDisplayName;
    private String contactNumber;
    /**
     * ContactFetcher stores JPEG photo bytes in contactProfile. photobyte is a separate field that
     * ContactFetcher never sets.
     */
    private byte[] contactProfile;
    private  String contactEmailId;
    private byte[] photobyte;
    private String lableName;
    private String conutryName;
    private String stateName;
    private String simName;
    /**
     * When filled by ContactFetcher, holds the provider's raw STARRED value, 1 or 0.
     */
    private int isFavourite;
    boolean isSelected = false;
    public ArrayList<ContactEmail> emails;
    public ArrayList<ContactPhone> numbers;

    /**
     * Each FIELD_ value is the exact field name, including the spellings lableName and
     * conutryName, so keys built from these constants match the fields character for character.
     */
    public static final String FIELD_CONTACT_ID = "contactId";
    public static final String FIELD_CONTACT_DISPLAY_NAME = "contactDisplayName";
    public static final String FIELD_CONTACT_NUMBER = "contactNumber";
    public static final String FIELD_CONTACT_PROFILE = "contactProfile";
    public static final String FIELD_CONTACT_EMAIL_ID = "contactEmailId";
    public static final String FIELD_LABLE_NAME = "lableName";
    public static final String FIELD_COUNTRY_NAME ="conutryName";
    public static final String FIELD_STATE_NAME= "stateName";
    public static final String FIELD_SIM_NAME= "simName";
    public static final String FIELD_IS_FAVOURITE = "isFavourite";

    /**
     * Leaves emails and numbers null, so addEmail and addNumber throw on an instance
     * built this way unless the lists are set first.
     */
    public Contacts() {

    }

    /**
     * The only constructor that creates the emails and numbers lists, which addEmail and addNumber
     * require. ContactFetcher uses it for every row.
     */
    public Contacts(String contactId, String contactDisplayName) {
        this.contactId = contactId;
        this.contactDisplayName = contactDisplayName;
        this.emails = new ArrayList<>();
        this.numbers = new ArrayList<>();
    }

    /**
     * Sets contactNumber and contactEmailId as plain strings and leaves both lists null. toString
     * then shows only the name, and addNumber or addEmail throw until the lists are set.
     */
    public Contacts(String contactDisplayName, String contactNumber, byte[] contactProfile, String contactEmailId,byte[] photobyte,String contactId,String lableName) {
        this.contactDisplayName = contactDisplayName;
        this.contactNumber = contactNumber;
        this.contactProfile = contactProfile;
        this.contactEmailId = contactEmailId;
        this.photobyte = photobyte;
        this.contactId = contactId;
        this.lableName = lableName;
    }

    /**
     * Same as the seven-argument constructor plus country, state and SIM names; the lists again
     * stay null.
     */
    public Contacts(String contactDisplayName, String contactNumber, byte[] contactProfile, String contactEmailId,byte[] photobyte,String contactId,String lableName,String conutryName,
                    String stateName,String simName) {
        this.contactDisplayName = contactDisplayName;
        this.contactNumber = contactNumber;
        this.contactProfile = contactProfile;
        this.contactEmailId = contactEmailId;
        this.photobyte = photobyte;
        this.contactId = contactId;
        this.lableName = lableName;
        this.conutryName=conutryName;
        this.stateName=stateName;
        this.simName=simName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public String getContactDisplayName() {
        return contactDisplayName;
    }

    public void setContactDisplayName(String contactDisplayName) {
        this.contactDisplayName = contactDisplayName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public byte[] getContactProfile() {
        return contactProfile;
    }

    public void setContactProfile(byte[] contactProfile) {
        this.contactProfile = contactProfile;
    }

    public String getContactEmailId() {
        return contactEmailId;
    }

    public void setContactEmailId(String contactEmailId) {
        this.contactEmailId = contactEmailId;
    }

    public byte[] getPhotobyte() {
        return photobyte;
    }

    public void setPhotobyte(byte[] photobyte) {
        this.photobyte = photobyte;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public String getConutryName() {
        return conutryName;
    }

    public void setConutryName(String conutryName) {
        this.conutryName = conutryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getSimName() {
        return simName;
    }

    public void setSimName(String simName) {
        this.simName = simName;
    }

    /**
     * Returns the same int as getIsFavourite.
     */
    public int isFavourite() {
        return isFavourite;
    }

    public void setFavourite(int favourite) {
        isFavourite = favourite;
    }

    /**
     * Appends the first number and the first email when present. For example, name Ann with number
     * 5550100 of type Mobile and no emails gives "Ann (5550100 - Mobile)".
     */
    public String toString() {
        String contactDisplayText = contactDisplayName;

        if (numbers != null && numbers.size() > 0) {
            ContactPhone contactPhone = numbers.get(0);
            contactDisplayText += " (" + contactPhone.number + " - " + contactPhone.type + ")";
        }

        if (emails != null && emails.size() > 0) {
            ContactEmail contactEmail = emails.get(0);
            contactDisplayText += " [" + contactEmail.address + " - " + contactEmail.type + "]";
        }

        return contactDisplayText;
    }
    /**
     * Rebuilds contactEmailId from scratch on every call, so after n adds it is a JSON array of
     * all n emails.
     */
    public void addEmail(final String address, final String type) {
        this.emails.add(new ContactEmail(address, type));
        final Gson gson = new Gson();
        contactEmailId = gson.toJson(emails);
    }

    /**
     * Same pattern as addEmail, applied to numbers. ContactFetcher overwrites the resulting JSON
     * in contactNumber with a plain number right after each call.
     */
    public void addNumber(final String number, final String type) {
        this.numbers.add(new ContactPhone(number, type));
        final Gson gson = new Gson();
        contactNumber = gson.toJson(numbers);
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public ArrayList<ContactEmail> getEmails() {
        return emails;
    }

    /**
     * Replaces the list reference, so later addEmail calls append to the caller's list.
     */
    public void setEmails(ArrayList<ContactEmail> emails) {
        this.emails = emails;
    }

    public ArrayList<ContactPhone> getNumbers() {
        return numbers;
    }

    /**
     * numbers ends as the passed list itself: a null argument leaves it null, and addNumber then
     * appends to the caller's list.
     */
    public void setNumbers(ArrayList<ContactPhone> numbers) {
        this.numbers = new ArrayList<>();
        this.numbers = numbers;
    }
}
