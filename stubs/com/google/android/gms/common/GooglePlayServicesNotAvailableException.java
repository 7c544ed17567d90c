// Stand-in for the Play services GooglePlayServicesNotAvailableException: a checked exception
// (the stand-ins never throw it).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
