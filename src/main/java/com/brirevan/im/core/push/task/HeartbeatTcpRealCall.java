package com.brirevan.im.core.push.task;

import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.push.connection.Connection;

/**
 * A heartbeat (request type 7) over the TCP connection; the push service tells it apart from
 * other calls by its class: its failure cancels every waiting request, its answer keeps the
 * connection counted alive.
 */
public class HeartbeatTcpRealCall extends TcpRealCall {

    HeartbeatTcpRealCall(TcpTaskClient client, TaskRequest request, Connection connection) {
        super(client, request, connection);
    }
}
