/*
 * Pairs an optional page of search results of any element type with a type string that defaults to
 * empty.
 */
package com.yz.net.bean.search

import com.yz.net.bean.PageInfo

data class SearchInfo<T>(val data: PageInfo<T>? = null, val type: String? = "")
