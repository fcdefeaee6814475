#!/bin/bash
# Stand-in for the establishment's printers: a local CUPS from Debian's packages (cups,
# printer-driver-cups-pdf). Idempotent; called by stubs/services.sh.
#   - PDF queues BARRA, SALON, TERRAZA, COCINA (the printer types the program knows; a printer's
#     "Impresora" field names the queue): each job becomes a PDF in stubs/data/pdf/<QUEUE>/
#     (cups-pdf, one config per queue, file name ending in -job_<n>.pdf).
#   - Raw file queue CAJA, the default printer (the ticket printer the cash drawer hangs on): each
#     job's bytes are written unchanged to stubs/data/printers/CAJA.bin (FileDevice Yes).
# Extra queue names given as arguments are made as PDF queues too.
set -euo pipefail
cd "$(dirname "$0")/.."
DATA=$PWD/stubs/data
PATH=$PATH:/usr/sbin

need=()
command -v cupsd >/dev/null || need+=(cups cups-client)
[ -x /usr/lib/cups/backend/cups-pdf ] || need+=(printer-driver-cups-pdf)
if [ ${#need[@]} -gt 0 ]; then
  echo "installing ${need[*]}"
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
fi

grep -q '^FileDevice Yes' /etc/cups/cups-files.conf || echo 'FileDevice Yes' >> /etc/cups/cups-files.conf
# cups-pdf reads /etc/cups/cups-pdf-<QUEUE>.conf, then cups-pdf.conf over it: leave Out and Grp to the first.
sed -i -E 's/^(Out|Grp) /#\1 /' /etc/cups/cups-pdf.conf
if ! lpstat -r 2>/dev/null | grep -q 'is running'; then
  cupsd
  for i in $(seq 1 30); do lpstat -r 2>/dev/null | grep -q 'is running' && break; sleep 1; done
fi

mkdir -p "$DATA/printers"
for q in BARRA SALON TERRAZA COCINA "$@"; do
  mkdir -p "$DATA/pdf/$q"
  printf 'Out %s\nLabel 2\nGrp root\n' "$DATA/pdf/$q" > "/etc/cups/cups-pdf-$q.conf"
  lpstat -p "$q" >/dev/null 2>&1 || lpadmin -p "$q" -E -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
done
lpadmin -p CAJA -E -v "file://$DATA/printers/CAJA.bin" -m raw 2>/dev/null
lpadmin -d CAJA
echo "printers ready: $(lpstat -p | awk '{print $2}' | paste -sd' '), default CAJA -> $DATA/printers/CAJA.bin, PDFs in $DATA/pdf/<QUEUE>/"
