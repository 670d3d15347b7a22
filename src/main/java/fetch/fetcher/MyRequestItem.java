/*
 * A mutable holder for the twenty string fields of one order, with a plain getter and setter for
 * each and no validation or conversion. Coordinates stay as text until AgentRouteActivity parses
 * them with Double.parseDouble, so text that is not a decimal leaves the map without markers.
 * Fields never set stay null, which the adapter's concatenation shows as "null".
 */
package fetch.fetcher;

/** One order the account holds, as MyCurrentOrderHistory reads it and its adapter shows it. */
public class MyRequestItem {
    /**
     * All fields are Strings, including ids, coordinates and the pin.
     */
    private String firstName, lastName, restaurentName, driverNote, orderId, customerId, ownerId, fetcherStatus, date, pickUpAddress, pickUpCity, pickupRegion, pickUpLatitude, pickUpLongitude, pickUpPin, restaurentMobile, customerMobile, dropOffAddress, dropOffLatitude, dropOffLongitude;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getRestaurentName() {
        return restaurentName;
    }

    public void setRestaurentName(String restaurentName) {
        this.restaurentName = restaurentName;
    }

    /**
     * Passed to AgentRouteActivity under the extra key "note".
     */
    public String getDriverNote() {
        return driverNote;
    }

    public void setDriverNote(String driverNote) {
        this.driverNote = driverNote;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Shown unchanged in the row and on the route screen, and passed under the extra key
     * "fetcher_status".
     */
    public String getFetcherStatus() {
        return fetcherStatus;
    }

    public void setFetcherStatus(String fetcherStatus) {
        this.fetcherStatus = fetcherStatus;
    }

    /**
     * Shown exactly as stored; nothing here formats or parses it.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPickUpAddress() {
        return pickUpAddress;
    }

    public void setPickUpAddress(String pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public String getPickUpCity() {
        return pickUpCity;
    }

    public void setPickUpCity(String pickUpCity) {
        this.pickUpCity = pickUpCity;
    }

    /**
     * Placed between the city and the pin in the row's pickup line.
     */
    public String getPickupRegion() {
        return pickupRegion;
    }

    public void setPickupRegion(String pickupRegion) {
        this.pickupRegion = pickupRegion;
    }

    /**
     * Must be decimal text such as "12.97", because AgentRouteActivity parses it with
     * Double.parseDouble.
     */
    public String getPickUpLatitude() {
        return pickUpLatitude;
    }

    public void setPickUpLatitude(String pickUpLatitude) {
        this.pickUpLatitude = pickUpLatitude;
    }

    public String getPickUpLongitude() {
        return pickUpLongitude;
    }

    public void setPickUpLongitude(String pickUpLongitude) {
        this.pickUpLongitude = pickUpLongitude;
    }

    /**
     * Appended after the region with only a space, not a comma.
     */
    public String getPickUpPin() {
        return pickUpPin;
    }

    public void setPickUpPin(String pickUpPin) {
        this.pickUpPin = pickUpPin;
    }

    /**
     * Passed under the extra key "restaurentPhone" and shown in brackets after the pickup address.
     */
    public String getRestaurentMobile() {
        return restaurentMobile;
    }

    public void setRestaurentMobile(String restaurentMobile) {
        this.restaurentMobile = restaurentMobile;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    /**
     * Shown alone, without a city or pin, in both the row and the route summary.
     */
    public String getDropOffAddress() {
        return dropOffAddress;
    }

    public void setDropOffAddress(String dropOffAddress) {
        this.dropOffAddress = dropOffAddress;
    }

    public String getDropOffLatitude() {
        return dropOffLatitude;
    }

    public void setDropOffLatitude(String dropOffLatitude) {
        this.dropOffLatitude = dropOffLatitude;
    }

    public String getDropOffLongitude() {
        return dropOffLongitude;
    }

    public void setDropOffLongitude(String dropOffLongitude) {
        this.dropOffLongitude = dropOffLongitude;
    }
}
