package com.brarato.ui.fragment.search;

/**
 * A search results page: the search screen hands it each query typed.
 */
public interface OnSearch {
    void getSearchList(String inputString);
}
