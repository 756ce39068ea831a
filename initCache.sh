#!/usr/bin/env bash
# (Re)load caches from the database: all, or the codes given (the usage lists them). Run from the project root.
exec java -Dcom.allevel.vms.coherence.workdir="$PWD" -Dtangosol.coherence.cacheconfig=vms_coherence_server_cache.xml -Dtangosol.coherence.override=vms_coherence_server_cluster.xml -Dtangosol.coherence.distributed.localstorage=false -cp "config:build:lib/*" com.allevel.vms.coherence.util.LoadDataFactory "$@"
