/*
 * Single hook that turns one URL string into another; implementations decide the rewriting.
 */
package com.rallaria.router;

public interface UrlFilter {

    String doFilter(String url);
}
