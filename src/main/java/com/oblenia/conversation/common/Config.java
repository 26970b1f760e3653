/*
 * Holds app-wide ad unit ids, a request code and the main menu as one static list that is filled
 * once, when the class is first loaded. The menu has 29 rows in order: four SectionItem headers at
 * positions 0, 6, 9 and 25, each followed by the EntryItem rows it groups, so entries sit at 1-5,
 * 7-8, 10-24 and 26-28.
 */
package com.oblenia.conversation.common;

import java.util.ArrayList;

/**
 * App-wide constants and the main menu.
 */
public class Config {

    // Google's published test ad units, which never serve real ads.
    public static final String ADMOB_BANNER_ADS_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_INTER_ADS_ID = "ca-app-pub-3940256099942544/1033173712";

    public static final int DETAIL_REQUEST_CODE = 100;

    /**
     * The main menu. Positions are fixed: MenuActivity opens screens by position, MainActivity uses
     * the position as TABLE_INDEX (and takes its title from here), DatabaseIO maps it to a table
     * and MenuAdapter picks icons by it. Sections count as positions too.
     */
    public static ArrayList<Item> items = new ArrayList<>();

    static {
        // Inserting or removing a row shifts every later position, and with it the table index
        // that MainActivity passes on and that ItemActivity and ContentActivity branch on.
        items.add(new SectionItem("Conversation"));                                          // 0
        items.add(new EntryItem("Conversations", "Everyday dialogues with audio"));          // 1
        items.add(new EntryItem("Listening Level 1", "Beginner listening practice"));        // 2
        items.add(new EntryItem("Listening Level 2", "Intermediate listening practice"));    // 3
        items.add(new EntryItem("Listening Level 3", "Advanced listening practice"));        // 4
        items.add(new EntryItem("Recent", "Go back to the last track you played"));          // 5
        items.add(new SectionItem("Common"));                                                // 6
        items.add(new EntryItem("Common phrases", "Useful phrases by category"));            // 7
        items.add(new EntryItem("Common words", "Most used words by category"));             // 8
        items.add(new SectionItem("Vocabulary & Grammar"));                                  // 9
        items.add(new EntryItem("Idioms", "Idioms and what they mean"));                     // 10
        items.add(new EntryItem("Topics", "Words and phrases by topic"));                    // 11
        items.add(new EntryItem("Irregular verbs", "Base form, past and past participle"));  // 12
        items.add(new EntryItem("Proverbs", "Well-known English proverbs"));                 // 13
        items.add(new EntryItem("Slang", "Informal everyday English"));                      // 14
        // Position 15 is the one table ItemActivity matches by the tapped row's title rather than
        // its id; a row added above it would send that branch to a different screen.
        items.add(new EntryItem("Idioms by topic", "Idioms grouped by subject"));            // 15
        items.add(new EntryItem("Phrasal verbs", "Verbs with particles"));                   // 16
        items.add(new EntryItem("SAT", "SAT vocabulary"));                                   // 17
        items.add(new EntryItem("GRE", "GRE vocabulary"));                                   // 18
        items.add(new EntryItem("GMAT", "GMAT vocabulary"));                                 // 19
        // Positions 20, 21 and 22 are the tables ContentActivity shows as one HTML page per row,
        // while 7, 8, 11 and 15 are those whose rows ItemActivity expands into lists.
        items.add(new EntryItem("Tenses", "The English tenses explained"));                  // 20
        items.add(new EntryItem("Grammar", "Grammar lessons"));                              // 21
        items.add(new EntryItem("Grammar usage", "Points of everyday usage"));               // 22
        items.add(new EntryItem("Vocabulary", "Words with their meanings"));                 // 23
        items.add(new EntryItem("Pronunciation", "English sounds with examples"));           // 24
        items.add(new SectionItem("More"));                                                  // 25
        items.add(new EntryItem("Rate this app", "Tell us what you think"));                 // 26
        items.add(new EntryItem("More apps", "Other apps from the same maker"));             // 27
        items.add(new EntryItem("Feedback", "Send us an e-mail"));                           // 28
    }
}
