-- Schema of the data-sync database (MariaDB 10.11).
-- Every column carries its entity's property name; a table is named as its entity in snake_case.
-- The file can be applied again: tables and the sequence are created only when missing.
-- Statements end with ";" and contain none inside, so Spring's script runner can split them.

-- Source of new ids: CustomerMapper.getUid selects Func_GetDefaultInnerCode().
CREATE SEQUENCE IF NOT EXISTS seq_default_inner_code START WITH 100000000 INCREMENT BY 1;

CREATE OR REPLACE FUNCTION Func_GetDefaultInnerCode() RETURNS BIGINT NOT DETERMINISTIC
    RETURN NEXTVAL(seq_default_inner_code);

CREATE TABLE IF NOT EXISTS customer (
    customerId BIGINT NOT NULL,
    investorId VARCHAR(255),
    customerName VARCHAR(255),
    customerType INT,
    cardType INT,
    cardNumber VARCHAR(255),
    mobile VARCHAR(255),
    fundAccount TEXT,
    riskType INT,
    riskState INT,
    riskTime DATETIME,
    riskSyncScore INT,
    investorType2 VARCHAR(255),
    investorType INT,
    identifyStatus INT,
    assetSizeOne INT,
    assetSizeTwo INT,
    productFeatures INT,
    institutionalCharacteristics INT,
    controlRelationship INT,
    actualBeneficiary INT,
    taxIdentification INT,
    integrityRecord INT,
    marketer VARCHAR(255),
    fileTime DATETIME,
    remark TEXT,
    sourceType INT,
    flag INT,
    origin INT,
    companyCode BIGINT,
    updateFlg INT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (customerId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS customer_account (
    customerAccountId BIGINT NOT NULL,
    customerId BIGINT,
    mobile VARCHAR(255),
    email VARCHAR(255),
    companyCode BIGINT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (customerAccountId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS customer_auth (
    customerAuthId BIGINT NOT NULL,
    customerId BIGINT,
    fullName VARCHAR(255),
    cardType INT,
    cardNumber VARCHAR(255),
    cardValidStartTime DATETIME,
    cardValidEndTime DATETIME,
    workEmail VARCHAR(255),
    mobile VARCHAR(255),
    companyCode BIGINT,
    updateFlg INT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (customerAuthId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS customer_bank (
    customerBankId BIGINT NOT NULL,
    customerId BIGINT,
    customerName VARCHAR(255),
    accountNumber VARCHAR(255),
    accountName VARCHAR(255),
    bankName VARCHAR(255),
    subbranch VARCHAR(255),
    prcptcd VARCHAR(255),
    isSynchronous INT,
    companyCode BIGINT,
    updateFlg INT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (customerBankId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS customer_company (
    customerCompanyId BIGINT NOT NULL,
    customerId BIGINT,
    businessArea VARCHAR(255),
    registerArea VARCHAR(255),
    businessAddress VARCHAR(255),
    companyCode BIGINT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (customerCompanyId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS customer_legal (
    customerLegalId BIGINT NOT NULL,
    customerId BIGINT,
    companyCode BIGINT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (customerLegalId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS customer_person (
    customerPersonId BIGINT NOT NULL,
    customerId BIGINT,
    area VARCHAR(255),
    duty VARCHAR(255),
    landline VARCHAR(255),
    address VARCHAR(255),
    companyCode BIGINT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (customerPersonId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS customer_product (
    customerProductId BIGINT NOT NULL,
    customerId BIGINT,
    companyCode BIGINT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (customerProductId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS investor_type_info (
    id BIGINT NOT NULL,
    investorType INT,
    investorType2 VARCHAR(255),
    description TEXT,
    updateFlg INT,
    isDelete INT,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS trade_account (
    id BIGINT NOT NULL,
    investorId VARCHAR(255),
    accountNumber VARCHAR(255),
    outsourcingAgency VARCHAR(255),
    tradeAccount VARCHAR(255),
    updateFlg INT,
    isDelete INT,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fund_account (
    id BIGINT NOT NULL,
    investorId VARCHAR(255),
    cardType INT,
    cardNumber VARCHAR(255),
    outsourcingAgency VARCHAR(255),
    fundAccount VARCHAR(255),
    updateFlg INT,
    isDelete INT,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS outsourcing_agency (
    id BIGINT NOT NULL,
    custodianId VARCHAR(255),
    name VARCHAR(255),
    custodianEmail VARCHAR(255),
    updateFlg INT,
    isDelete INT,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS trustee_ship (
    trusteeshipCode BIGINT,
    jkCode VARCHAR(255) NOT NULL,
    PRIMARY KEY (jkCode)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS product (
    productId BIGINT NOT NULL,
    parentProductId BIGINT,
    jkProductId VARCHAR(255),
    chunkID VARCHAR(255),
    jkShareType VARCHAR(255),
    productName VARCHAR(255),
    productFullName VARCHAR(255),
    fundRecordNumber VARCHAR(255),
    clsType VARCHAR(255),
    fundLevel INT,
    isShareFlag INT,
    outsourcingAgency VARCHAR(255),
    shareConfirm VARCHAR(255),
    riskType INT,
    setDate DATETIME,
    investment BIGINT,
    investStrategy TEXT,
    investRange TEXT,
    currency VARCHAR(255),
    raiseName VARCHAR(255),
    raiseAccount VARCHAR(255),
    payAccount VARCHAR(255),
    bankName VARCHAR(255),
    raiseBankName VARCHAR(255),
    productStatus INT,
    publishStatus INT,
    appointmentStatus INT,
    productAuthority VARCHAR(255),
    netValueAuthority VARCHAR(255),
    companyCode BIGINT,
    updateFlg INT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (productId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS product_setting (
    productSettingId BIGINT NOT NULL,
    productId BIGINT,
    signType INT,
    safeRate DECIMAL(20,6),
    standard INT,
    standards VARCHAR(255),
    frequency INT,
    week INT,
    companyCode BIGINT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (productSettingId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS product_netvalue (
    productNetvalueId BIGINT NOT NULL,
    productId BIGINT,
    jkProductId VARCHAR(255),
    netDate DATETIME,
    netValue DECIMAL(20,6),
    acumulateNetValue DECIMAL(20,6),
    isShowNetvalue INT,
    companyCode BIGINT,
    updateFlg INT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (productNetvalueId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS product_day (
    id BIGINT NOT NULL,
    productDayId BIGINT,
    productId BIGINT,
    productName VARCHAR(255),
    openType INT,
    tradeTypes VARCHAR(255),
    startStatus INT,
    companyCode BIGINT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS product_calendar (
    productCalendarId BIGINT NOT NULL,
    productId BIGINT,
    productDayId BIGINT,
    period DATETIME,
    openDayType INT,
    companyCode BIGINT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (productCalendarId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS product_file (
    productFileId BIGINT NOT NULL,
    productId BIGINT,
    attachmentsId BIGINT,
    documentName VARCHAR(1000),
    documentType INT,
    fileHash VARCHAR(255),
    fileAuthority VARCHAR(255),
    publishTime DATETIME,
    startStatus INT,
    topStatus INT,
    companyCode BIGINT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (productFileId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS attachments (
    attachmentsId BIGINT NOT NULL,
    sourceId BIGINT,
    fileName VARCHAR(1000),
    fileUrl VARCHAR(1000),
    companyCode BIGINT,
    isDelete INT,
    updateTime DATETIME,
    PRIMARY KEY (attachmentsId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS product_template (
    productTemplateId BIGINT NOT NULL,
    productId BIGINT,
    sysWordId BIGINT,
    doubleType INT,
    templateName VARCHAR(255),
    versionNumber INT,
    publishStatus INT,
    riskType INT,
    isLatestVersion INT,
    isSame INT,
    companyCode BIGINT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (productTemplateId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS product_question (
    id BIGINT NOT NULL AUTO_INCREMENT,
    productQuestionId BIGINT,
    productTemplateId BIGINT,
    sysWordId BIGINT,
    questionType INT,
    riskMatchType INT,
    questionContent TEXT,
    questionSort INT,
    companyCode BIGINT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS share_record (
    shareRecordId BIGINT NOT NULL,
    productId BIGINT,
    productName VARCHAR(255),
    customerId BIGINT,
    customerName VARCHAR(255),
    tradeAccount VARCHAR(255),
    shareSeq VARCHAR(255),
    tradeShare DECIMAL(20,6),
    shareDate DATETIME,
    companyCode BIGINT,
    updateFlg INT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (shareRecordId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS trade_record (
    tradeRecordId BIGINT NOT NULL,
    tradeId BIGINT,
    tradeType INT,
    tradeAccount VARCHAR(255),
    productId BIGINT,
    productName VARCHAR(255),
    customerId BIGINT,
    customerName VARCHAR(255),
    tradeApplyTime DATETIME,
    tradeTime DATETIME,
    tradeApplyShare DECIMAL(20,6),
    tradeApplyMoney DECIMAL(20,6),
    tradeShare DECIMAL(20,6),
    tradeMoney DECIMAL(20,6),
    tradeNetValue DECIMAL(20,6),
    tradeFare DECIMAL(20,6),
    reward DECIMAL(20,6),
    dealer VARCHAR(255),
    companyCode BIGINT,
    updateFlg INT,
    isDelete INT,
    PRIMARY KEY (tradeRecordId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS dividend_record (
    dividendRecordId BIGINT NOT NULL,
    tradeId BIGINT,
    dividendType INT,
    fundAcco VARCHAR(255),
    productId BIGINT,
    productName VARCHAR(255),
    customerId BIGINT,
    customerName VARCHAR(255),
    registerDate DATETIME,
    confirmDate DATETIME,
    tradeShare DECIMAL(20,6),
    tradeMoney DECIMAL(20,6),
    secondDate DATETIME,
    secondNetValue DECIMAL(20,6),
    secondShare DECIMAL(20,6),
    secondMoney DECIMAL(20,6),
    pushMoney DECIMAL(20,6),
    companyCode BIGINT,
    updateFlg INT,
    isDelete INT,
    createTime DATETIME,
    updateTime DATETIME,
    PRIMARY KEY (dividendRecordId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sync_data_config (
    syncTable VARCHAR(255) NOT NULL,
    syncTime VARCHAR(255),
    PRIMARY KEY (syncTable)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_codelist (
    type VARCHAR(255),
    codeValue VARCHAR(255),
    codeText VARCHAR(255),
    companyCode BIGINT,
    isDelete INT
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_product_setting (
    sysProductSettingId BIGINT NOT NULL,
    safeRate DECIMAL(20,6),
    standard INT,
    standards VARCHAR(255),
    frequency INT,
    week INT,
    incomeDisplayStatus VARCHAR(255),
    trendChartStatus VARCHAR(255),
    otherDay VARCHAR(255),
    companyCode BIGINT,
    isDelete INT,
    PRIMARY KEY (sysProductSettingId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_word (
    sysWordId BIGINT NOT NULL,
    doubleType INT,
    publishStatus INT,
    isLatestVersion INT,
    companyCode BIGINT,
    isDelete INT,
    PRIMARY KEY (sysWordId)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_word_question (
    id BIGINT NOT NULL,
    sysWordId BIGINT,
    questionType INT,
    riskMatchType INT,
    questionContent TEXT,
    questionSort INT,
    companyCode BIGINT,
    isDelete INT,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- The net value sync reads its start time from this row (NULL: pull everything).
INSERT IGNORE INTO sync_data_config (syncTable, syncTime) VALUES ('ProductNetValue', NULL);
