package com.oblenia.conversation.common;

/**
 * A row of a sectioned list: either a section header or an entry.
 */
public interface Item {

    boolean isSection();
}
