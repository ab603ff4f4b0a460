// Stand-in for the Kyzh channel SDK's NewsListItem reply bean and its News item (named by
// app.network.ApiService only).
package com.kyzh.sdk2.beans;

public class NewsListItem {

    public static class News {
    }
}
