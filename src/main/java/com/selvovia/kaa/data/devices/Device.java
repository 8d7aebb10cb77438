/*
 * Value holder for a device entry's name, image path and URL. isValidic defaults to true, and
 * fitbitDevice builds the one entry that sets it false and leaves url null.
 */
package com.selvovia.kaa.data.devices;

public class Device {

  private String imagePath;
  private String name;
  private String url;
  private boolean isValidic = true;

  public String getImagePath() {
    return imagePath;
  }

  public String getName() {
    return name;
  }

  public String getUrl() {
    return url;
  }

  public static Device fitbitDevice() {

    Device fitbit = new Device();
    fitbit.name = " Fitbit";
    fitbit.imagePath = "https://api.wellness.example/images/default/fitbit/marketplace_icon.png";
    fitbit.isValidic = false;
    return fitbit;
  }

  public boolean isValidic() {
    return isValidic;
  }
}
