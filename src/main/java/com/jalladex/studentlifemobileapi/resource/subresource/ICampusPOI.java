/*
 * Common view of a campus point of interest: its id, names, coordinates and tour data.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

public interface ICampusPOI {
    public int getId();

    public String getName();
    public String getShortName();

    public double getLatitude();
    public double getLongitude();

    public CampusTourData getTourData();
}
