package com.oblenia.conversation.common;

/**
 * An entry row with a title and a subtitle line.
 */
public class EntryItem implements Item {

    private final String title;
    private final String subtitle;

    public EntryItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
