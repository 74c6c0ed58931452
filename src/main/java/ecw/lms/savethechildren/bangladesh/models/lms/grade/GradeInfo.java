/*
 * Describes a grade by an int id and two name fields, GradeName and GradeNameBn, with pass-through
 * accessors and a toString.
 */
package ecw.lms.savethechildren.bangladesh.models.lms.grade;

public class GradeInfo {

    /**
     * GradeId is an int here, while CourseInfo and CourseInfoView keep GradeId as a long, so
     * copying from them needs an explicit narrowing cast.
     */
    public int GradeId;
    public String GradeName;
    public String GradeNameBn;

    public GradeInfo() {
    }

    public int getGradeId() {
        return GradeId;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String getGradeNameBn() {
        return GradeNameBn;
    }

    public void setGradeNameBn(String gradeNameBn) {
        GradeNameBn = gradeNameBn;
    }

    @Override
    public String toString() {
        return "GradeInfo{" +
                "GradeId=" + GradeId +
                ", GradeName='" + GradeName + '\'' +
                ", GradeNameBn='" + GradeNameBn + '\'' +
                '}';
    }
}
