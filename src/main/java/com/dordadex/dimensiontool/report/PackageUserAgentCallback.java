package com.dordadex.dimensiontool.report;

import java.io.InputStream;

import org.xhtmlrenderer.swing.NaiveUserAgent;

/**
 * UserAgent to read report template and images from jar
 */
public class PackageUserAgentCallback extends NaiveUserAgent {

    /**
     * Resources are looked up relative to this class's package unless the path starts with "/".
     */
    private Class resourceClass;

    /**
     * Creates a user agent callback
     *
     * @param resourceClass class with resources to access
     */
    public PackageUserAgentCallback(Class resourceClass) {
        this.resourceClass = resourceClass;
    }

    @Override
    public String resolveURI(String uri) {
        // URIs are passed through unchanged, so resolution happens entirely in
        // resolveAndOpenStream.
        return uri;
    }

    @Override
    protected InputStream resolveAndOpenStream(String uri) {
        // Returns null when the resource does not exist.
        return resourceClass.getResourceAsStream(uri);
    }
}
