// Stand-in for the Kyzh channel SDK's Codes<T> reply wrapper (named by app.network.ApiService only).
package com.kyzh.sdk2.beans;

public class Codes<T> {
}
