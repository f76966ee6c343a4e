/*
 * The root interface that HttpRequest extends; implementations supply only the URL.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

/**
 * A request of the image service, known by its URL.
 */
public interface Request {
    String getUrl();
}
