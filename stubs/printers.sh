#!/bin/bash
# Stand-in for the establishment's printers: a local CUPS from Debian's packages (cups,
# cups-bsd, printer-driver-cups-pdf). Idempotent; called by stubs/services.sh.
#   - PDF queues BARRA, SALON, TERRAZA, COCINA (the printer types the program knows; a printer's
#     "Impresora" field names the queue): each job becomes a PDF in stubs/data/pdf/<QUEUE>/
#     (cups-pdf, one config per queue, file name ending in -job_<n>.pdf).
#   - Raw queue CAJA, the default printer (the ticket printer the cash drawer hangs on): each job's
#     bytes are written unchanged to stubs/data/printers/CAJA.bin by the backend rawfile made here
#     (CUPS runs no process at all for a raw queue on a file: device).
# Extra queue names given as arguments are made as PDF queues too.
set -euo pipefail
cd "$(dirname "$0")/.."
DATA=$PWD/stubs/data
PATH=$PATH:/usr/sbin

need=()
command -v cupsd >/dev/null || need+=(cups cups-client)
command -v lpr >/dev/null || need+=(cups-bsd)  # Java's PrinterJob spools through lpr
[ -x /usr/lib/cups/backend/cups-pdf ] || need+=(printer-driver-cups-pdf)
if [ ${#need[@]} -gt 0 ]; then
  echo "installing ${need[*]}"
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
fi

printf '#!/bin/sh\n# Stand-in backend (stubs/printers.sh): writes the job to the file named by the URI rawfile:/path.\n[ $# = 0 ] && exit 0\ncat $6 > "${DEVICE_URI#rawfile:}"\n' > /usr/lib/cups/backend/rawfile
chmod 700 /usr/lib/cups/backend/rawfile
if ! lpstat -r 2>/dev/null | grep -q 'is running'; then
  cupsd
  for i in $(seq 1 30); do lpstat -r 2>/dev/null | grep -q 'is running' && break; sleep 1; done
fi

mkdir -p "$DATA/printers"
for q in BARRA SALON TERRAZA COCINA "$@"; do
  mkdir -p "$DATA/pdf/$q"
  printf 'Out %s\nLabel 2\nGrp root\n' "$DATA/pdf/$q" > "/etc/cups/cups-pdf-$q.conf"
  lpstat -p "$q" >/dev/null 2>&1 || lpadmin -p "$q" -E -v "cups-pdf:/$q" -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
done
lpadmin -p CAJA -E -v "rawfile:$DATA/printers/CAJA.bin" -m raw 2>/dev/null
lpadmin -d CAJA
echo "printers ready: $(lpstat -p | awk '{print $2}' | paste -sd' '), default CAJA -> $DATA/printers/CAJA.bin, PDFs in $DATA/pdf/<QUEUE>/"
