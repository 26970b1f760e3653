/*
 * Gathers the database file name and schema version with the string names of its tables and
 * columns, as interface constants that any class can read, or inherit by implementing the
 * interface. Changing a value here changes the identifier every user of that constant sends, so it
 * must still match the name the table or column has in the database file.
 */
package com.oblenia.conversation.database;

public interface KEYConstants {

    String DATABASE_NAME = "app.db";
    int DATABASE_VERSION = 1;

    String KEY_TABLE_INDEX = "TABLE_INDEX";
    String KEY_TABLE_PRONUN = "pronun";
    String KEY_TABLE_PRONUN_DETAIL = "pronun_detail";
    String KEY_TABLE_GRAMMARs = "grammars";
    String KEY_TABLE_GRAMUSE = "gramuse";
    String KEY_TABLE_TENSES = "Tenses";
    String KEY_TABLE_VOCABs = "vocabs";
    String KEY_TABLE_IVERB = "IVerbsFull";
    String KEY_TABLE_TOPIC = "Topics";
    String KEY_TABLE_LISTENING = "Listening";
    String KEY_TABLE_CONVERSATION = "Conversation";
    String KEY_TABLE_CONVERSATION_DETAIL = "ConversationDetail";
    String KEY_TABLE_PHRASALVERB = "PhrasalVerb";
    String KEY_TABLE_IDIOMS = "Idioms";
    String KEY_TABLE_SLANG = "Slangs";
    String KEY_TABLE_SAT = "Sat";
    String KEY_TABLE_GRE = "gre";
    String KEY_TABLE_GMAT = "gmat";
    String KEY_TABLE_PROVERB = "Proverbs";
    String KEY_TABLE_MOST_CATEGORIES = "MostCategories";
    String KEY_TABLE_MOST_WORDS = "MostWords";
    String KEY_TABLE_MOST_PHRASES = "MostPhrases";
    String KEY_TABLE_TOPIC_IDIOMS = "TopicIdioms";
    String KEY_TABLE_TOPIC_PHRASES = "TopicPhrases";

    String KEY_VIEW_TYPE = "type";

    String KEY_ID = "id";
    String KEY_RECENT = "recent";
    String KEY_FAVORITE = "favorite";
    String KEY_CONTENT = "content";
    String KEY_TITLE = "title";
    /**
     * These title-column suffixes use the same codes the language dialog stores and shows ticks
     * for, apart from "tw", which that dialog never offers, while the dialog's "pt" has no key
     * here.
     */
    String KEY_TITLE_EN = "en";
    String KEY_TITLE_BI = "bi";
    String KEY_TITLE_CN = "cn";
    String KEY_TITLE_TW = "tw";
    String KEY_TITLE_TH = "th";
    String KEY_TITLE_JA = "ja";
    String KEY_TITLE_BN = "bn";
    String KEY_TITLE_RU = "ru";
    String KEY_TITLE_DE = "de";
    String KEY_TITLE_ES = "es";
    String KEY_TITLE_FR = "fr";
    String KEY_TITLE_VI = "vi";
    String KEY_TITLE_HI = "hi";
    String KEY_TITLE_AR = "ar";
    String KEY_TITLE_KO = "ko";
    String KEY_DESC = "desc";
    String KEY_TOPIC_ID = "TopicId";
    String KEY_CATID = "catID";

    String KEY_NAME = "name";
    String KEY_EXTRAS = "EXTRAS";

    String KEY_WORD = "word";
    String KEY_MEANING = "meaning";
    String KEY_LEVEL = "level";

    String KEY_PERSON = "person";
    String KEY_BASEFORM = "baseform";
    String KEY_PERSON3RD = "person3rd";
    String KEY_GERUND = "gerund";
    String KEY_PASTSIMPLE = "pastsimple";
    String KEY_PASTPART = "pastpart";
    String KEY_EXAMPLE = "example";

    String KEY_AUDIO = "audio";
    String KEY_PHRASE = "phrase";

    /**
     * The value is spelled "explaination", unlike the constant's name, so any column name written
     * out by hand must use this exact string.
     */
    String KEY_EXPLANATION = "explaination";
    String KEY_DEFINITION = "definition";
    String KEY_IMAGE = "image";
    String KEY_SENTENCE = "sentence";
    String KEY_CATEGORY = "category";

}
