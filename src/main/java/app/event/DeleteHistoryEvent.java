/*
 * Identifies the deleted row by its long date and its label; no HistoryVo is carried.
 */
package app.event;

/**
 * Posted when a history row is deleted; label is its download link.
 */
public class DeleteHistoryEvent {

    public long date;
    public String label;

    public DeleteHistoryEvent(long date, String label) {
        this.date = date;
        this.label = label;
    }

}
