/*
 * Minimal view of an assignment made of four strings (id, course, title and date), with public
 * fields, pass-through accessors, no validation and no toString override.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.assignment;

public class CustomAssignmentView {
     public String AssignmentId;
     /**
      * The course is held as display text here, not as a numeric id as in AssignmentBoard.
      */
     public String AssignmentCourse;
     public String AssignmentTitle;
     /**
      * The date is kept as a string and never parsed.
      */
     public String AssignmentDate;

    public String getAssignmentId() {
        return AssignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        AssignmentId = assignmentId;
    }

    public String getAssignmentCourse() {
        return AssignmentCourse;
    }

    public void setAssignmentCourse(String assignmentCourse) {
        AssignmentCourse = assignmentCourse;
    }

    public String getAssignmentTitle() {
        return AssignmentTitle;
    }

    public void setAssignmentTitle(String assignmentTitle) {
        AssignmentTitle = assignmentTitle;
    }

    public String getAssignmentDate() {
        return AssignmentDate;
    }

    public void setAssignmentDate(String assignmentDate) {
        AssignmentDate = assignmentDate;
    }
}
