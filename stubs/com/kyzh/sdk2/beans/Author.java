// Stand-in for the Kyzh channel SDK's Author reply bean (named by app.network.ApiService only).
package com.kyzh.sdk2.beans;

public class Author {
}
