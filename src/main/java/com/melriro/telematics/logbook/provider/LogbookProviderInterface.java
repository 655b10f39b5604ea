/*
 * Contract for first and follow-on logbook page loads, both delivering LogbookData to a listener.
 * LogbookProvider does not define cancelRequests itself, so that method comes from BaseProvider.
 */
package com.melriro.telematics.logbook.provider;

import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.logbook.filter.model.LogbookFilter;
import com.melriro.telematics.logbook.model.LogbookData;

public interface LogbookProviderInterface {

    void loadLogbookData(String userId,
                         int limit, LogbookFilter filter,
                         AbstractRequest.OnLoadFinishListener<LogbookData> listener);

    void loadMoreLogbookData(String userId,
                             int offset, int limit, LogbookFilter
                             filter,
                             AbstractRequest.OnLoadFinishListener<LogbookData> listener);

    void cancelRequests();
}
