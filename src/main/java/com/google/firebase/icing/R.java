package com.google.firebase.icing;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int allowShortcuts = 2130968618;
        public static final int contentProviderUri = 2130968851;
        public static final int corpusId = 2130968867;
        public static final int corpusVersion = 2130968868;
        public static final int defaultIntentAction = 2130968894;
        public static final int defaultIntentActivity = 2130968895;
        public static final int defaultIntentData = 2130968896;
        public static final int documentMaxAgeSecs = 2130968910;
        public static final int featureType = 2130968986;
        public static final int indexPrefixes = 2130969068;
        public static final int inputEnabled = 2130969070;
        public static final int noIndex = 2130969323;
        public static final int paramName = 2130969344;
        public static final int paramValue = 2130969345;
        public static final int perAccountTemplate = 2130969355;
        public static final int schemaOrgProperty = 2130969428;
        public static final int schemaOrgType = 2130969429;
        public static final int searchEnabled = 2130969434;
        public static final int searchLabel = 2130969437;
        public static final int sectionContent = 2130969439;
        public static final int sectionFormat = 2130969440;
        public static final int sectionId = 2130969441;
        public static final int sectionType = 2130969442;
        public static final int sectionWeight = 2130969443;
        public static final int semanticallySearchable = 2130969449;
        public static final int settingsDescription = 2130969450;
        public static final int sourceClass = 2130969474;
        public static final int subsectionSeparator = 2130969507;
        public static final int toAddressesSection = 2130969606;
        public static final int trimmable = 2130969627;
        public static final int userInputSection = 2130969652;
        public static final int userInputTag = 2130969653;
        public static final int userInputValue = 2130969654;

        private attr() {
        }
    }

    public static final class id {
        public static final int contact = 2131296561;
        public static final int date = 2131296592;
        public static final int demote_common_words = 2131296605;
        public static final int demote_rfc822_hostnames = 2131296606;
        public static final int email = 2131296669;
        public static final int html = 2131296767;
        public static final int icon_uri = 2131296772;
        public static final int index_entity_types = 2131296803;
        public static final int instant_message = 2131296808;
        public static final int intent_action = 2131296809;
        public static final int intent_activity = 2131296810;
        public static final int intent_data = 2131296811;
        public static final int intent_data_id = 2131296812;
        public static final int intent_extra_data = 2131296813;
        public static final int large_icon_uri = 2131296872;
        public static final int match_global_nicknames = 2131296921;
        public static final int omnibox_title_section = 2131297003;
        public static final int omnibox_url_section = 2131297004;
        public static final int plain = 2131297070;
        public static final int rfc822 = 2131297146;
        public static final int text1 = 2131297298;
        public static final int text2 = 2131297299;
        public static final int thing_proto = 2131297326;
        public static final int url = 2131297430;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] AppDataSearch = new int[0];
        public static final int[] Corpus = {2130968851, 2130968867, 2130968868, 2130968910, 2130969355, 2130969429, 2130969449, 2130969627};
        public static final int Corpus_contentProviderUri = 0;
        public static final int Corpus_corpusId = 1;
        public static final int Corpus_corpusVersion = 2;
        public static final int Corpus_documentMaxAgeSecs = 3;
        public static final int Corpus_perAccountTemplate = 4;
        public static final int Corpus_schemaOrgType = 5;
        public static final int Corpus_semanticallySearchable = 6;
        public static final int Corpus_trimmable = 7;
        public static final int[] FeatureParam = {2130969344, 2130969345};
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;
        public static final int[] GlobalSearch = {2130968894, 2130968895, 2130968896, 2130969434, 2130969437, 2130969450};
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int[] GlobalSearchCorpus = {2130968618};
        public static final int GlobalSearchSection_sectionContent = 0;
        public static final int GlobalSearchSection_sectionType = 1;
        public static final int[] GlobalSearchSection = {2130969439, 2130969442};
        public static final int GlobalSearch_defaultIntentAction = 0;
        public static final int GlobalSearch_defaultIntentActivity = 1;
        public static final int GlobalSearch_defaultIntentData = 2;
        public static final int GlobalSearch_searchEnabled = 3;
        public static final int GlobalSearch_searchLabel = 4;
        public static final int GlobalSearch_settingsDescription = 5;
        public static final int[] IMECorpus = {2130969070, 2130969474, 2130969606, 2130969652, 2130969653, 2130969654};
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 2;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 4;
        public static final int IMECorpus_userInputValue = 5;
        public static final int[] Section = {2130969068, 2130969323, 2130969428, 2130969440, 2130969441, 2130969443, 2130969507};
        public static final int SectionFeature_featureType = 0;
        public static final int[] SectionFeature = {2130968986};
        public static final int Section_indexPrefixes = 0;
        public static final int Section_noIndex = 1;
        public static final int Section_schemaOrgProperty = 2;
        public static final int Section_sectionFormat = 3;
        public static final int Section_sectionId = 4;
        public static final int Section_sectionWeight = 5;
        public static final int Section_subsectionSeparator = 6;

        private styleable() {
        }
    }
}
