package com.prinovan.physics_technique.ims.interfaces;

/**
 * Opens the detail page of one listed item (blog, current affair, news or job alert).
 */
public interface DetailPageInterface {

    /**
     * All three are strings, so keep the order id, title, type at every call site. type is the
     * list's kind ("blog", "current_affairs", "news" or "alerts").
     */
    void detail(String id, String title, String type);
}
