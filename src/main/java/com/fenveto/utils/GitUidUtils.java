/*
 * Fetches a new id from the customer mapper in its own transaction and returns it, committing on
 * success and rolling back on failure. The mapper and transaction manager are looked up once, when
 * the class is first initialized.
 */
package com.fenveto.utils;

import com.fenveto.mapper.CustomerMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class GitUidUtils {

    private static final Logger log = LoggerFactory.getLogger(GitUidUtils.class);

    /**
     * Static lookups run at class initialization, so the beans must be obtainable before getUid is
     * first called.
     */
    private static final CustomerMapper CUSTOMER_MAPPER = ContextUtils.getBean(CustomerMapper.class);

    private static final DataSourceTransactionManager TRANSACTION_MANAGER = ContextUtils.getBean(DataSourceTransactionManager.class);

    public static Long getUid() {

        Long ret = null;

        // fetch the id in a separate transaction, independent of any caller's transaction
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        TransactionStatus status = TRANSACTION_MANAGER.getTransaction(def);
        try {
            ret = CUSTOMER_MAPPER.getUid();
        } catch (Exception e) {
            TRANSACTION_MANAGER.rollback(status);
            // The original exception is wrapped unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        } finally {
            // A rollback in the catch completes the status, so this commit runs only when the
            // fetch succeeded.
            if (!status.isCompleted()) {
                TRANSACTION_MANAGER.commit(status);
            }
        }

        return ret;
    }

}
