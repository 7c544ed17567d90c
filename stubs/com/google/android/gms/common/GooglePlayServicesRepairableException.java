// Stand-in for the Play services GooglePlayServicesRepairableException: a checked exception
// (the stand-ins never throw it).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
