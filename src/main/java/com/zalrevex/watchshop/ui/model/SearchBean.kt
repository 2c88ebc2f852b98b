/*
 * Base class for search result rows, each of which carries the content category it belongs to.
 */
package com.zalrevex.watchshop.ui.model

abstract class SearchBean(var contentType: SearchContentType) : SearchBeanInterface
