-- Tables read by the stand-ins of other systems' RPC services (stubs/src/jallalor/eservice, stubs/src/jallalor/peacock).
-- Re-runnable.

-- eservice apps: HessianAppServiceStandIn (bean hessianAppService)
CREATE TABLE IF NOT EXISTS stub_app (
    app_key  VARCHAR(32)  NOT NULL PRIMARY KEY,
    name     VARCHAR(128) NOT NULL,
    platform VARCHAR(32)  NOT NULL
) DEFAULT CHARSET = utf8mb4;

-- peacock card items: CardItemServiceStandIn (bean remoteCardItemService)
CREATE TABLE IF NOT EXISTS stub_card_item (
    id    BIGINT       NOT NULL PRIMARY KEY,
    title VARCHAR(255) NOT NULL
) DEFAULT CHARSET = utf8mb4;

-- peacock adverts: AdvertServiceStandIn (bean remoteAdvertService)
CREATE TABLE IF NOT EXISTS stub_advert (
    id    BIGINT       NOT NULL PRIMARY KEY,
    title VARCHAR(255) NOT NULL
) DEFAULT CHARSET = utf8mb4;
