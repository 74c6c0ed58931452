/*
 * Holds one filled-in checklist report as a plain data record: four header values identify the
 * checklist, the organization, the report date and the collection period, followed by 45 integer
 * counts. Thirty-six of those counts form a grid of two levels, three subjects (English, SEL,
 * Math), boys or girls, and three station columns named RadioNaf, RadioBangladeshBeter and
 * BothStation. The other nine give Father, Mother and Caregiver totals across the same three
 * station columns. Every value is reachable both as a public field and through a getter and setter
 * pair that read or write that same field without checks, so direct field access and accessor
 * calls can be mixed freely.
 */
package ecw.lms.savethechildren.bangladesh.models.irichecklist;

import ecw.lms.savethechildren.bangladesh.models.utils.BaseModel;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor with
 * every String field null and every int field zero until something assigns them. Apart from
 * toString, the class only stores values: no method derives, totals, validates or cross-checks one
 * count against another.
 */
public class IRIChecklist extends BaseModel {

    /**
     * Free-text identifier. Nothing here checks it for emptiness, format or uniqueness across
     * checklists, and it stays null until set.
     */
    public String ChecklistId;
    /**
     * Stored exactly as supplied. A null name survives until toString, where it prints as the four
     * letters null inside quotes.
     */
    public String OrganizationName;
    /**
     * The date is kept as an unparsed String, so whatever format the caller passes is stored and
     * printed verbatim. No parsing, ordering or date arithmetic happens in this class.
     */
    public String ReportDate;
    /**
     * A bare int that defaults to zero, so a period that was never set and one explicitly set to 0
     * look identical on this object. Negative values are accepted as well.
     */
    public int DataCollectionPeriod;

    /**
     * The level-one learner counts start here. Within each subject the six fields follow a fixed
     * order: boys on RadioNaf, boys on RadioBangladeshBeter, boys on BothStation, then the same
     * three columns for girls. The accessors and toString repeat this exact order, so a field out
     * of place in one section is easy to spot against the others.
     */
    public int LevelOneRadioNafBoysEnglishIri;
    public int LevelOneRadioBangladeshBeterBoysEnglishIri;
    public int LevelOneBothStationBoysEnglishIri;
    public int LevelOneRadioNafGirlsEnglishIri;
    public int LevelOneRadioBangladeshBeterGirlsEnglishIri;
    public int LevelOneBothStationGirlsEnglishIri;
    /**
     * SEL counts for level one follow the same boys-then-girls, three-column order as the English
     * block directly above.
     */
    public int LevelOneRadioNafBoysSELIri;
    public int LevelOneRadioBangladeshBeterBoysSELIri;
    public int LevelOneBothStationBoysSELIri;
    public int LevelOneRadioNafGirlsSELIri;
    public int LevelOneRadioBangladeshBeterGirlsSELIri;
    public int LevelOneBothStationGirlsSELIri;

    /**
     * Math closes the level-one section. That makes eighteen level-one fields in all: three
     * subjects times two genders times three station columns.
     */
    public int LevelOneRadioNafBoysMathIri;
    public int LevelOneRadioBangladeshBeterBoysMathIri;
    public int LevelOneBothStationBoysMathIri;
    public int LevelOneRadioNafGirlsMathIri;
    public int LevelOneRadioBangladeshBeterGirlsMathIri;
    public int LevelOneBothStationGirlsMathIri;

    /**
     * Level two mirrors level one field for field and differs only in the LevelTwo prefix. Adding
     * a subject or station column means extending both levels, their getters and setters, and
     * toString together, or the two halves of the grid stop matching.
     */
    public int LevelTwoRadioNafBoysEnglishIri;
    public int LevelTwoRadioBangladeshBeterBoysEnglishIri;
    public int LevelTwoBothStationBoysEnglishIri;
    public int LevelTwoRadioNafGirlsEnglishIri;
    public int LevelTwoRadioBangladeshBeterGirlsEnglishIri;
    public int LevelTwoBothStationGirlsEnglishIri;

    /**
     * SEL block for level two, in the same six-field order used everywhere else in the grid.
     */
    public int LevelTwoRadioNafBoysSELIri;
    public int LevelTwoRadioBangladeshBeterBoysSELIri;
    public int LevelTwoBothStationBoysSELIri;
    public int LevelTwoRadioNafGirlsSELIri;
    public int LevelTwoRadioBangladeshBeterGirlsSELIri;
    public int LevelTwoBothStationGirlsSELIri;

    /**
     * Math block for level two. These are the last six of the thirty-six learner counts.
     */
    public int LevelTwoRadioNafBoysMathIri;
    public int LevelTwoRadioBangladeshBeterBoysMathIri;
    public int LevelTwoBothStationBoysMathIri;
    public int LevelTwoRadioNafGirlsMathIri;
    public int LevelTwoRadioBangladeshBeterGirlsMathIri;
    public int LevelTwoBothStationGirlsMathIri;

    /**
     * Adult totals use a different naming pattern from the learner grid. The station comes first,
     * then the word Total, then the role, and there is no level, subject or gender split. The
     * middle column is spelled RadioBangladesh here rather than RadioBangladeshBeter, so searches
     * or mappings keyed on one spelling will miss the other.
     */
    public int RadioNafTotalFather;
    public int RadioBangladeshTotalFather;
    public int BothStationTotalFather;

    /**
     * Mother totals, in the same three-column order as the Father row above.
     */
    public int RadioNafTotalMother;
    public int RadioBangladeshTotalMother;
    public int BothStationTotalMother;

    /**
     * Caregiver totals complete the adult section. There are nine adult fields: three roles times
     * three station columns.
     */
    public int RadioNafTotalCaregiver;
    public int RadioBangladeshTotalCaregiver;
    public int BothStationTotalCaregiver;

    /**
     * The accessors follow, one getter and one setter per field, in declaration order. Each getter
     * returns the public field and each setter assigns its argument straight to it. A null String,
     * an empty String, a negative int or any other value is stored exactly as given.
     */
    public String getChecklistId() {
        return ChecklistId;
    }

    /**
     * Replacing the identifier with a different value is not detected or prevented; the old value
     * is simply overwritten.
     */
    public void setChecklistId(String checklistId) {
        ChecklistId = checklistId;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        OrganizationName = organizationName;
    }

    public String getReportDate() {
        return ReportDate;
    }

    /**
     * Accepts any String, including null or text that is not a date, because the field is never
     * interpreted here.
     */
    public void setReportDate(String reportDate) {
        ReportDate = reportDate;
    }

    /**
     * Returns zero when the period was never set, since int fields default to zero.
     */
    public int getDataCollectionPeriod() {
        return DataCollectionPeriod;
    }

    public void setDataCollectionPeriod(int dataCollectionPeriod) {
        DataCollectionPeriod = dataCollectionPeriod;
    }

    /**
     * The getters and setters for the level-one English counts begin here. Each one touches only
     * its own field, so setting a RadioNaf count leaves the BothStation count for the same group
     * unchanged.
     */
    public int getLevelOneRadioNafBoysEnglishIri() {
        return LevelOneRadioNafBoysEnglishIri;
    }

    public void setLevelOneRadioNafBoysEnglishIri(int levelOneRadioNafBoysEnglishIri) {
        LevelOneRadioNafBoysEnglishIri = levelOneRadioNafBoysEnglishIri;
    }

    public int getLevelOneRadioBangladeshBeterBoysEnglishIri() {
        return LevelOneRadioBangladeshBeterBoysEnglishIri;
    }

    public void setLevelOneRadioBangladeshBeterBoysEnglishIri(int levelOneRadioBangladeshBeterBoysEnglishIri) {
        LevelOneRadioBangladeshBeterBoysEnglishIri = levelOneRadioBangladeshBeterBoysEnglishIri;
    }

    public int getLevelOneBothStationBoysEnglishIri() {
        return LevelOneBothStationBoysEnglishIri;
    }

    public void setLevelOneBothStationBoysEnglishIri(int levelOneBothStationBoysEnglishIri) {
        LevelOneBothStationBoysEnglishIri = levelOneBothStationBoysEnglishIri;
    }

    public int getLevelOneRadioNafGirlsEnglishIri() {
        return LevelOneRadioNafGirlsEnglishIri;
    }

    public void setLevelOneRadioNafGirlsEnglishIri(int levelOneRadioNafGirlsEnglishIri) {
        LevelOneRadioNafGirlsEnglishIri = levelOneRadioNafGirlsEnglishIri;
    }

    public int getLevelOneRadioBangladeshBeterGirlsEnglishIri() {
        return LevelOneRadioBangladeshBeterGirlsEnglishIri;
    }

    public void setLevelOneRadioBangladeshBeterGirlsEnglishIri(int levelOneRadioBangladeshBeterGirlsEnglishIri) {
        LevelOneRadioBangladeshBeterGirlsEnglishIri = levelOneRadioBangladeshBeterGirlsEnglishIri;
    }

    public int getLevelOneBothStationGirlsEnglishIri() {
        return LevelOneBothStationGirlsEnglishIri;
    }

    public void setLevelOneBothStationGirlsEnglishIri(int levelOneBothStationGirlsEnglishIri) {
        LevelOneBothStationGirlsEnglishIri = levelOneBothStationGirlsEnglishIri;
    }

    /**
     * The SEL accessors for level one keep the same field order as their declarations, which keeps
     * the grid readable when scanning the class top to bottom.
     */
    public int getLevelOneRadioNafBoysSELIri() {
        return LevelOneRadioNafBoysSELIri;
    }

    public void setLevelOneRadioNafBoysSELIri(int levelOneRadioNafBoysSELIri) {
        LevelOneRadioNafBoysSELIri = levelOneRadioNafBoysSELIri;
    }

    public int getLevelOneRadioBangladeshBeterBoysSELIri() {
        return LevelOneRadioBangladeshBeterBoysSELIri;
    }

    public void setLevelOneRadioBangladeshBeterBoysSELIri(int levelOneRadioBangladeshBeterBoysSELIri) {
        LevelOneRadioBangladeshBeterBoysSELIri = levelOneRadioBangladeshBeterBoysSELIri;
    }

    public int getLevelOneBothStationBoysSELIri() {
        return LevelOneBothStationBoysSELIri;
    }

    public void setLevelOneBothStationBoysSELIri(int levelOneBothStationBoysSELIri) {
        LevelOneBothStationBoysSELIri = levelOneBothStationBoysSELIri;
    }

    public int getLevelOneRadioNafGirlsSELIri() {
        return LevelOneRadioNafGirlsSELIri;
    }

    public void setLevelOneRadioNafGirlsSELIri(int levelOneRadioNafGirlsSELIri) {
        LevelOneRadioNafGirlsSELIri = levelOneRadioNafGirlsSELIri;
    }

    public int getLevelOneRadioBangladeshBeterGirlsSELIri() {
        return LevelOneRadioBangladeshBeterGirlsSELIri;
    }

    public void setLevelOneRadioBangladeshBeterGirlsSELIri(int levelOneRadioBangladeshBeterGirlsSELIri) {
        LevelOneRadioBangladeshBeterGirlsSELIri = levelOneRadioBangladeshBeterGirlsSELIri;
    }

    public int getLevelOneBothStationGirlsSELIri() {
        return LevelOneBothStationGirlsSELIri;
    }

    public void setLevelOneBothStationGirlsSELIri(int levelOneBothStationGirlsSELIri) {
        LevelOneBothStationGirlsSELIri = levelOneBothStationGirlsSELIri;
    }

    /**
     * The level-one Math accessors. Like every count setter, they accept values outside any
     * plausible range, such as -1 or Integer.MAX_VALUE, without complaint.
     */
    public int getLevelOneRadioNafBoysMathIri() {
        return LevelOneRadioNafBoysMathIri;
    }

    public void setLevelOneRadioNafBoysMathIri(int levelOneRadioNafBoysMathIri) {
        LevelOneRadioNafBoysMathIri = levelOneRadioNafBoysMathIri;
    }

    public int getLevelOneRadioBangladeshBeterBoysMathIri() {
        return LevelOneRadioBangladeshBeterBoysMathIri;
    }

    public void setLevelOneRadioBangladeshBeterBoysMathIri(int levelOneRadioBangladeshBeterBoysMathIri) {
        LevelOneRadioBangladeshBeterBoysMathIri = levelOneRadioBangladeshBeterBoysMathIri;
    }

    public int getLevelOneBothStationBoysMathIri() {
        return LevelOneBothStationBoysMathIri;
    }

    public void setLevelOneBothStationBoysMathIri(int levelOneBothStationBoysMathIri) {
        LevelOneBothStationBoysMathIri = levelOneBothStationBoysMathIri;
    }

    public int getLevelOneRadioNafGirlsMathIri() {
        return LevelOneRadioNafGirlsMathIri;
    }

    public void setLevelOneRadioNafGirlsMathIri(int levelOneRadioNafGirlsMathIri) {
        LevelOneRadioNafGirlsMathIri = levelOneRadioNafGirlsMathIri;
    }

    public int getLevelOneRadioBangladeshBeterGirlsMathIri() {
        return LevelOneRadioBangladeshBeterGirlsMathIri;
    }

    public void setLevelOneRadioBangladeshBeterGirlsMathIri(int levelOneRadioBangladeshBeterGirlsMathIri) {
        LevelOneRadioBangladeshBeterGirlsMathIri = levelOneRadioBangladeshBeterGirlsMathIri;
    }

    public int getLevelOneBothStationGirlsMathIri() {
        return LevelOneBothStationGirlsMathIri;
    }

    public void setLevelOneBothStationGirlsMathIri(int levelOneBothStationGirlsMathIri) {
        LevelOneBothStationGirlsMathIri = levelOneBothStationGirlsMathIri;
    }

    /**
     * The level-two accessors begin here, one pair for each field in the same boys-then-girls,
     * three-column order as level one.
     */
    public int getLevelTwoRadioNafBoysEnglishIri() {
        return LevelTwoRadioNafBoysEnglishIri;
    }

    public void setLevelTwoRadioNafBoysEnglishIri(int levelTwoRadioNafBoysEnglishIri) {
        LevelTwoRadioNafBoysEnglishIri = levelTwoRadioNafBoysEnglishIri;
    }

    public int getLevelTwoRadioBangladeshBeterBoysEnglishIri() {
        return LevelTwoRadioBangladeshBeterBoysEnglishIri;
    }

    public void setLevelTwoRadioBangladeshBeterBoysEnglishIri(int levelTwoRadioBangladeshBeterBoysEnglishIri) {
        LevelTwoRadioBangladeshBeterBoysEnglishIri = levelTwoRadioBangladeshBeterBoysEnglishIri;
    }

    public int getLevelTwoBothStationBoysEnglishIri() {
        return LevelTwoBothStationBoysEnglishIri;
    }

    public void setLevelTwoBothStationBoysEnglishIri(int levelTwoBothStationBoysEnglishIri) {
        LevelTwoBothStationBoysEnglishIri = levelTwoBothStationBoysEnglishIri;
    }

    public int getLevelTwoRadioNafGirlsEnglishIri() {
        return LevelTwoRadioNafGirlsEnglishIri;
    }

    public void setLevelTwoRadioNafGirlsEnglishIri(int levelTwoRadioNafGirlsEnglishIri) {
        LevelTwoRadioNafGirlsEnglishIri = levelTwoRadioNafGirlsEnglishIri;
    }

    public int getLevelTwoRadioBangladeshBeterGirlsEnglishIri() {
        return LevelTwoRadioBangladeshBeterGirlsEnglishIri;
    }

    public void setLevelTwoRadioBangladeshBeterGirlsEnglishIri(int levelTwoRadioBangladeshBeterGirlsEnglishIri) {
        LevelTwoRadioBangladeshBeterGirlsEnglishIri = levelTwoRadioBangladeshBeterGirlsEnglishIri;
    }

    public int getLevelTwoBothStationGirlsEnglishIri() {
        return LevelTwoBothStationGirlsEnglishIri;
    }

    public void setLevelTwoBothStationGirlsEnglishIri(int levelTwoBothStationGirlsEnglishIri) {
        LevelTwoBothStationGirlsEnglishIri = levelTwoBothStationGirlsEnglishIri;
    }

    /**
     * The SEL accessors for level two mirror the level-one SEL pairs, differing only in the
     * LevelTwo prefix.
     */
    public int getLevelTwoRadioNafBoysSELIri() {
        return LevelTwoRadioNafBoysSELIri;
    }

    public void setLevelTwoRadioNafBoysSELIri(int levelTwoRadioNafBoysSELIri) {
        LevelTwoRadioNafBoysSELIri = levelTwoRadioNafBoysSELIri;
    }

    public int getLevelTwoRadioBangladeshBeterBoysSELIri() {
        return LevelTwoRadioBangladeshBeterBoysSELIri;
    }

    public void setLevelTwoRadioBangladeshBeterBoysSELIri(int levelTwoRadioBangladeshBeterBoysSELIri) {
        LevelTwoRadioBangladeshBeterBoysSELIri = levelTwoRadioBangladeshBeterBoysSELIri;
    }

    public int getLevelTwoBothStationBoysSELIri() {
        return LevelTwoBothStationBoysSELIri;
    }

    public void setLevelTwoBothStationBoysSELIri(int levelTwoBothStationBoysSELIri) {
        LevelTwoBothStationBoysSELIri = levelTwoBothStationBoysSELIri;
    }

    public int getLevelTwoRadioNafGirlsSELIri() {
        return LevelTwoRadioNafGirlsSELIri;
    }

    public void setLevelTwoRadioNafGirlsSELIri(int levelTwoRadioNafGirlsSELIri) {
        LevelTwoRadioNafGirlsSELIri = levelTwoRadioNafGirlsSELIri;
    }

    public int getLevelTwoRadioBangladeshBeterGirlsSELIri() {
        return LevelTwoRadioBangladeshBeterGirlsSELIri;
    }

    public void setLevelTwoRadioBangladeshBeterGirlsSELIri(int levelTwoRadioBangladeshBeterGirlsSELIri) {
        LevelTwoRadioBangladeshBeterGirlsSELIri = levelTwoRadioBangladeshBeterGirlsSELIri;
    }

    public int getLevelTwoBothStationGirlsSELIri() {
        return LevelTwoBothStationGirlsSELIri;
    }

    public void setLevelTwoBothStationGirlsSELIri(int levelTwoBothStationGirlsSELIri) {
        LevelTwoBothStationGirlsSELIri = levelTwoBothStationGirlsSELIri;
    }

    /**
     * The Math accessors for level two. These are the last of the learner-count pairs before the
     * adult totals.
     */
    public int getLevelTwoRadioNafBoysMathIri() {
        return LevelTwoRadioNafBoysMathIri;
    }

    public void setLevelTwoRadioNafBoysMathIri(int levelTwoRadioNafBoysMathIri) {
        LevelTwoRadioNafBoysMathIri = levelTwoRadioNafBoysMathIri;
    }

    public int getLevelTwoRadioBangladeshBeterBoysMathIri() {
        return LevelTwoRadioBangladeshBeterBoysMathIri;
    }

    public void setLevelTwoRadioBangladeshBeterBoysMathIri(int levelTwoRadioBangladeshBeterBoysMathIri) {
        LevelTwoRadioBangladeshBeterBoysMathIri = levelTwoRadioBangladeshBeterBoysMathIri;
    }

    public int getLevelTwoBothStationBoysMathIri() {
        return LevelTwoBothStationBoysMathIri;
    }

    public void setLevelTwoBothStationBoysMathIri(int levelTwoBothStationBoysMathIri) {
        LevelTwoBothStationBoysMathIri = levelTwoBothStationBoysMathIri;
    }

    public int getLevelTwoRadioNafGirlsMathIri() {
        return LevelTwoRadioNafGirlsMathIri;
    }

    public void setLevelTwoRadioNafGirlsMathIri(int levelTwoRadioNafGirlsMathIri) {
        LevelTwoRadioNafGirlsMathIri = levelTwoRadioNafGirlsMathIri;
    }

    public int getLevelTwoRadioBangladeshBeterGirlsMathIri() {
        return LevelTwoRadioBangladeshBeterGirlsMathIri;
    }

    public void setLevelTwoRadioBangladeshBeterGirlsMathIri(int levelTwoRadioBangladeshBeterGirlsMathIri) {
        LevelTwoRadioBangladeshBeterGirlsMathIri = levelTwoRadioBangladeshBeterGirlsMathIri;
    }

    public int getLevelTwoBothStationGirlsMathIri() {
        return LevelTwoBothStationGirlsMathIri;
    }

    public void setLevelTwoBothStationGirlsMathIri(int levelTwoBothStationGirlsMathIri) {
        LevelTwoBothStationGirlsMathIri = levelTwoBothStationGirlsMathIri;
    }

    /**
     * The adult-total accessors use the station-first names of their fields, for example
     * getRadioBangladeshTotalFather rather than a RadioBangladeshBeter form.
     */
    public int getRadioNafTotalFather() {
        return RadioNafTotalFather;
    }

    public void setRadioNafTotalFather(int radioNafTotalFather) {
        RadioNafTotalFather = radioNafTotalFather;
    }

    public int getRadioBangladeshTotalFather() {
        return RadioBangladeshTotalFather;
    }

    public void setRadioBangladeshTotalFather(int radioBangladeshTotalFather) {
        RadioBangladeshTotalFather = radioBangladeshTotalFather;
    }

    public int getBothStationTotalFather() {
        return BothStationTotalFather;
    }

    public void setBothStationTotalFather(int bothStationTotalFather) {
        BothStationTotalFather = bothStationTotalFather;
    }

    /**
     * Mother-total accessors, in the same three-column order as the Father pairs above.
     */
    public int getRadioNafTotalMother() {
        return RadioNafTotalMother;
    }

    public void setRadioNafTotalMother(int radioNafTotalMother) {
        RadioNafTotalMother = radioNafTotalMother;
    }

    public int getRadioBangladeshTotalMother() {
        return RadioBangladeshTotalMother;
    }

    public void setRadioBangladeshTotalMother(int radioBangladeshTotalMother) {
        RadioBangladeshTotalMother = radioBangladeshTotalMother;
    }

    public int getBothStationTotalMother() {
        return BothStationTotalMother;
    }

    public void setBothStationTotalMother(int bothStationTotalMother) {
        BothStationTotalMother = bothStationTotalMother;
    }

    /**
     * Caregiver-total accessors. The BothStation pair just below is the last accessor in the
     * class.
     */
    public int getRadioNafTotalCaregiver() {
        return RadioNafTotalCaregiver;
    }

    public void setRadioNafTotalCaregiver(int radioNafTotalCaregiver) {
        RadioNafTotalCaregiver = radioNafTotalCaregiver;
    }

    public int getRadioBangladeshTotalCaregiver() {
        return RadioBangladeshTotalCaregiver;
    }

    public void setRadioBangladeshTotalCaregiver(int radioBangladeshTotalCaregiver) {
        RadioBangladeshTotalCaregiver = radioBangladeshTotalCaregiver;
    }

    public int getBothStationTotalCaregiver() {
        return BothStationTotalCaregiver;
    }

    public void setBothStationTotalCaregiver(int bothStationTotalCaregiver) {
        BothStationTotalCaregiver = bothStationTotalCaregiver;
    }

    /**
     * Builds a single-line text with all 49 fields in declaration order. The four header fields
     * are wrapped in single quotes and the 45 counts are printed as bare decimals. The text is
     * read-only output; nothing in the class parses it back.
     */
    @Override
    public String toString() {
        // String fields are concatenated directly, so a null value prints as the text null between
        // quotes. For example, a fresh object with only ChecklistId set to c1 starts as
        // IRIChecklist{ChecklistId='c1', OrganizationName='null', ReportDate='null',
        // DataCollectionPeriod=0 and then prints =0 for every count. In this output a null name
        // cannot be told apart from a name that really is the text null.
        return "IRIChecklist{" +
                "ChecklistId='" + ChecklistId + '\'' +
                ", OrganizationName='" + OrganizationName + '\'' +
                ", ReportDate='" + ReportDate + '\'' +
                ", DataCollectionPeriod=" + DataCollectionPeriod +
                ", LevelOneRadioNafBoysEnglishIri=" + LevelOneRadioNafBoysEnglishIri +
                ", LevelOneRadioBangladeshBeterBoysEnglishIri=" + LevelOneRadioBangladeshBeterBoysEnglishIri +
                ", LevelOneBothStationBoysEnglishIri=" + LevelOneBothStationBoysEnglishIri +
                ", LevelOneRadioNafGirlsEnglishIri=" + LevelOneRadioNafGirlsEnglishIri +
                ", LevelOneRadioBangladeshBeterGirlsEnglishIri=" + LevelOneRadioBangladeshBeterGirlsEnglishIri +
                ", LevelOneBothStationGirlsEnglishIri=" + LevelOneBothStationGirlsEnglishIri +
                ", LevelOneRadioNafBoysSELIri=" + LevelOneRadioNafBoysSELIri +
                ", LevelOneRadioBangladeshBeterBoysSELIri=" + LevelOneRadioBangladeshBeterBoysSELIri +
                ", LevelOneBothStationBoysSELIri=" + LevelOneBothStationBoysSELIri +
                ", LevelOneRadioNafGirlsSELIri=" + LevelOneRadioNafGirlsSELIri +
                ", LevelOneRadioBangladeshBeterGirlsSELIri=" + LevelOneRadioBangladeshBeterGirlsSELIri +
                ", LevelOneBothStationGirlsSELIri=" + LevelOneBothStationGirlsSELIri +
                ", LevelOneRadioNafBoysMathIri=" + LevelOneRadioNafBoysMathIri +
                ", LevelOneRadioBangladeshBeterBoysMathIri=" + LevelOneRadioBangladeshBeterBoysMathIri +
                ", LevelOneBothStationBoysMathIri=" + LevelOneBothStationBoysMathIri +
                ", LevelOneRadioNafGirlsMathIri=" + LevelOneRadioNafGirlsMathIri +
                ", LevelOneRadioBangladeshBeterGirlsMathIri=" + LevelOneRadioBangladeshBeterGirlsMathIri +
                ", LevelOneBothStationGirlsMathIri=" + LevelOneBothStationGirlsMathIri +
                ", LevelTwoRadioNafBoysEnglishIri=" + LevelTwoRadioNafBoysEnglishIri +
                ", LevelTwoRadioBangladeshBeterBoysEnglishIri=" + LevelTwoRadioBangladeshBeterBoysEnglishIri +
                ", LevelTwoBothStationBoysEnglishIri=" + LevelTwoBothStationBoysEnglishIri +
                ", LevelTwoRadioNafGirlsEnglishIri=" + LevelTwoRadioNafGirlsEnglishIri +
                ", LevelTwoRadioBangladeshBeterGirlsEnglishIri=" + LevelTwoRadioBangladeshBeterGirlsEnglishIri +
                ", LevelTwoBothStationGirlsEnglishIri=" + LevelTwoBothStationGirlsEnglishIri +
                ", LevelTwoRadioNafBoysSELIri=" + LevelTwoRadioNafBoysSELIri +
                ", LevelTwoRadioBangladeshBeterBoysSELIri=" + LevelTwoRadioBangladeshBeterBoysSELIri +
                ", LevelTwoBothStationBoysSELIri=" + LevelTwoBothStationBoysSELIri +
                ", LevelTwoRadioNafGirlsSELIri=" + LevelTwoRadioNafGirlsSELIri +
                ", LevelTwoRadioBangladeshBeterGirlsSELIri=" + LevelTwoRadioBangladeshBeterGirlsSELIri +
                ", LevelTwoBothStationGirlsSELIri=" + LevelTwoBothStationGirlsSELIri +
                ", LevelTwoRadioNafBoysMathIri=" + LevelTwoRadioNafBoysMathIri +
                ", LevelTwoRadioBangladeshBeterBoysMathIri=" + LevelTwoRadioBangladeshBeterBoysMathIri +
                ", LevelTwoBothStationBoysMathIri=" + LevelTwoBothStationBoysMathIri +
                ", LevelTwoRadioNafGirlsMathIri=" + LevelTwoRadioNafGirlsMathIri +
                ", LevelTwoRadioBangladeshBeterGirlsMathIri=" + LevelTwoRadioBangladeshBeterGirlsMathIri +
                ", LevelTwoBothStationGirlsMathIri=" + LevelTwoBothStationGirlsMathIri +
                ", RadioNafTotalFather=" + RadioNafTotalFather +
                ", RadioBangladeshTotalFather=" + RadioBangladeshTotalFather +
                ", BothStationTotalFather=" + BothStationTotalFather +
                ", RadioNafTotalMother=" + RadioNafTotalMother +
                ", RadioBangladeshTotalMother=" + RadioBangladeshTotalMother +
                ", BothStationTotalMother=" + BothStationTotalMother +
                ", RadioNafTotalCaregiver=" + RadioNafTotalCaregiver +
                ", RadioBangladeshTotalCaregiver=" + RadioBangladeshTotalCaregiver +
                ", BothStationTotalCaregiver=" + BothStationTotalCaregiver +
                '}';
    }
}
