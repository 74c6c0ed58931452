/*
 * Holds two strings, rosterName and rosterUserName, with a getter and setter for each and no
 * checks; either stays null until set.
 */
package ecw.lms.savethechildren.bangladesh.models.chat;

public class Roster {
    String rosterName;
    String rosterUserName;

    public String getRosterName() {
        return this.rosterName;
    }

    public void setRosterName(String value) {
        this.rosterName = value;
    }

    public String getRosterUserName() {
        return this.rosterUserName;
    }

    public void setRosterUserName(String value) {
        this.rosterUserName = value;
    }
}
