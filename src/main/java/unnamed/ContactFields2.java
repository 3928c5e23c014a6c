package unnamed;

/** The accessors of the "Partner" table (a top-up partner), as Partner and PartnerRealmProxy hold them. */
public interface ContactFields2 {
    String getDisplayName();

    String getStatus();

    void setStatus(String status);

    String getPhoneNumber();

    void setPhoneNumber(String phoneNumber);
}
