/*
 * Holds nine strings, a Boolean and four ints as public fields, read and written by plain getters
 * and setters that do no checks. The constructor calls g3() when the instance is also a
 * RealmObjectProxy.
 */
package unnamed;

public class ProfileData extends RealmObject implements PhoneRealmProxyInterface {
    /**
     * The fields are public, so direct assignments skip any setter that a subclass overrides.
     */
    public String name;
    public String phone;
    public String email;
    public String address;
    public String city;
    public String zipCode;
    public String region;
    public String country;
    public String title;

    /**
     * Boxed, so it can be null; unboxing a null from getEnabled into a boolean throws
     * NullPointerException.
     */
    public Boolean enabled;

    /**
     * These primitive ints default to 0 when never set.
     */
    public int age;
    public int level;
    public int priority;
    public int rank;

    /**
     * As a superclass constructor, this body runs before the subclass's own field initializers.
     * State that g3() assigns to a subclass field without an initializer is kept, while a field
     * with an initializer is overwritten afterwards.
     */
    public ProfileData() {
        // Managed proxies set up their realm state on construction.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).g3();
        }
    }

    /**
     * Goes through getName() rather than the field, so an overriding getName in a subclass
     * supplies the value.
     */
    public String getDisplayName() {
        return getName();
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public Boolean getEnabled() {
        return enabled;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getZipCode() {
        return zipCode;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
