/*
 * Single-method callback that lets an implementer be told to retry loading a page.
 */
package com.dorbedor.ecommerce.utils;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}
