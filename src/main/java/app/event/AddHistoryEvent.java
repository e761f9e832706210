/*
 * Carries the saved HistoryVo object itself to its subscribers, not just a key.
 */
package app.event;

import photo.video.downloaderforinstagram.vo.HistoryVo;

/**
 * Posted when a history row is saved.
 */
public class AddHistoryEvent {

    public HistoryVo history;

    public AddHistoryEvent(HistoryVo history) {
        this.history = history;
    }

}
