// Stand-in for the watch data layer's buffer of data events, under the short name that the code uses.
package com.google.android.gms.wearable;

public class f {

}
