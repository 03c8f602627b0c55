/*
 * Stand-in for the ando.file FileSelectOptions (not served): what one pick accepts - the file
 * kind, how many files (minCount..maxCount), the condition each file must meet, and the tip texts
 * passed to the callback's onError when a rule is broken.
 */
package ando.file.selector;

public class FileSelectOptions {

    private IFileType fileType;
    private int minCount = 1;
    private int maxCount = 1;
    private String minCountTip;
    private String maxCountTip;
    private String fileTypeMismatchTip;
    private FileSelectCondition fileCondition;

    public IFileType getFileType() {
        return fileType;
    }

    public void setFileType(IFileType fileType) {
        this.fileType = fileType;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public String getMinCountTip() {
        return minCountTip;
    }

    public void setMinCountTip(String minCountTip) {
        this.minCountTip = minCountTip;
    }

    public String getMaxCountTip() {
        return maxCountTip;
    }

    public void setMaxCountTip(String maxCountTip) {
        this.maxCountTip = maxCountTip;
    }

    public String getFileTypeMismatchTip() {
        return fileTypeMismatchTip;
    }

    public void setFileTypeMismatchTip(String fileTypeMismatchTip) {
        this.fileTypeMismatchTip = fileTypeMismatchTip;
    }

    public FileSelectCondition getFileCondition() {
        return fileCondition;
    }

    public void setFileCondition(FileSelectCondition fileCondition) {
        this.fileCondition = fileCondition;
    }
}
